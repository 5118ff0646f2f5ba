/*
 * Sends JSON HTTP requests to the backend of one configured environment and turns the replies into
 * result objects. The constructor picks the base URL through buildConfig and clears the token, and
 * setToken later derives the Authorization header from a token. sendRequest opens a connection,
 * keeps it in the shared connection field, writes any body and records the status code.
 * requestAndParse then reads that same field through parseResponse and decodes a successful body
 * into T. Because the connection lives in a field, calls on one instance must not overlap, and
 * requestAndParse must finish reading before the next sendRequest replaces it.
 */
package com.here.scbedroid.backends;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.here.scbedroid.datamodel.ScbeObject;

import scbe.client.BaseResult;
import scbe.client.ObjectResult;
import scbe.client.Response;
import scbe.client.ScbeSyncClient;
import failure.ResultException;
import json.GsonHelper;
import app.sync.store.SessionInfo;
import app.text.Helpers;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUrlConnectionWrapper
{
	public SessionInfo requestConfig;
	/**
	 * Replaced by each sendRequest and read afterwards by requestAndParse, so it always holds the
	 * most recent connection.
	 */
	public HttpURLConnection connection;
	public String token;
	/**
	 * Derived from token by setToken and sent as the Authorization header when non-null and
	 * non-empty.
	 */
	public String authHeader;
	/**
	 * Sent as the X-SCBE-User-ID header when non-null and non-empty.
	 */
	public String userId;
	
	public HttpUrlConnectionWrapper(ScbeSyncClient.Environment environment)
	{
		requestConfig = buildConfig(environment);

		// setToken(null) leaves both token and authHeader null, so no Authorization header is sent
		// until a token is set.
		setToken(null);

		authHeader = null;
	}

	/**
	 * Reads line by line with the platform default charset and appends a newline after every line,
	 * so "a\nb" comes back as "a\nb\n". IO errors are printed and the text read so far is
	 * returned, and the reader is closed in every case.
	 */
	public static String readStream(InputStream inputStream)
	{
		BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));

		StringBuilder sb = new StringBuilder();

		try
		{
			String line;
			while ((line = rd.readLine()) != null)
			{
				sb.append(line);
				sb.append("\n");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				rd.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	/**
	 * Maps each known environment to its base URL, with the external testing and staging
	 * environments sharing one URL. Any other environment throws UnsupportedOperationException.
	 */
	public static SessionInfo buildConfig(ScbeSyncClient.Environment environment)
	{
		SessionInfo requestConfig = new SessionInfo();
		
		if(environment == ScbeSyncClient.Environment.ExternalTestingEnvironment)
		{
			requestConfig.urlBase = "https://staging.backend.example/scbe/v20";
		}
		else if(environment == ScbeSyncClient.Environment.QAEnvironment)
			requestConfig.urlBase = "https://qa.backend.example/scbe/v20";

		else if(environment == ScbeSyncClient.Environment.ExternalStagingEnvironment)
			requestConfig.urlBase = "https://staging.backend.example/scbe/v20";
		
		else if(environment == ScbeSyncClient.Environment.ExternalProductionEnvironment)
			requestConfig.urlBase = "https://backend.example/scbe/v20";

		else if(environment == ScbeSyncClient.Environment.ConnectedCarEnvironment)
			requestConfig.urlBase = "https://connected-car.backend.example/scbe/v20";

		else if(environment == ScbeSyncClient.Environment.ConfigurableEnvironment)
		{
			// The configurable environment takes its URL from the static SessionInfo.token and
			// throws when that is null or empty, before the property override below is ever
			// reached.
			if(SessionInfo.token == null  || SessionInfo.token.isEmpty())
				throw new UnsupportedOperationException("Configurable Url cannot be null or empty");
			requestConfig.urlBase = SessionInfo.token;
		}
		else
			throw new UnsupportedOperationException("The server environment specified has not yet been implemented");

		// The setting "scbe.url" (the configurable environment URL) points every environment at that server.
		requestConfig.urlBase = System.getProperty("scbe.url", requestConfig.urlBase);
		
		return requestConfig;
	}

	/**
	 * Any failure while building the request (bad URL, opening the connection or writing the body)
	 * returns status Error with the exception message and no code. This method never sets a
	 * success status; parseResponse derives one from the code afterwards.
	 */
	public BaseResult sendRequest(Object inputData, String urlString, HttpMethod httpMethod)
	{
		BaseResult returnedResponse = new BaseResult();
		
		URL url;
		
		try
		{	
			url = new URL(urlString);

			connection = (HttpURLConnection) url.openConnection();

			// Timeouts are in milliseconds: 10 s to connect and 20 s for each read.
			connection.setConnectTimeout(10000);

			connection.setReadTimeout(20000);

			connection.setRequestMethod(httpMethod.name());
			
			connection.setRequestProperty("Content-Type", "application/json");
			
			connection.setRequestProperty("Accept", "application/json");

			String appVersion = "ScbeDroid 1.21.3";

			connection.setRequestProperty("User-Agent", appVersion);

			if (userId != null && userId.length() != 0)
				connection.addRequestProperty("X-SCBE-User-ID", userId);

			if (authHeader != null && authHeader.length() != 0)
				connection.addRequestProperty("Authorization", this.authHeader);

			// Only POST and PUT carry a body; Gson writes only @Expose fields, further filtered by
			// the extra exclusion strategy.
			if (httpMethod == HttpMethod.POST || httpMethod == HttpMethod.PUT)
			{
				final Gson gson = new GsonBuilder()
						.addSerializationExclusionStrategy(new GsonHelper.NoSkipStrategy(null))
						.excludeFieldsWithoutExposeAnnotation()
						.create();

				String jsonObject = gson.toJson(inputData);
				connection.setDoOutput(true);
				connection.getOutputStream().write(jsonObject.getBytes());
			}
		}
		catch (Exception e)
		{
			returnedResponse.status = Response.Status2.Error;
			returnedResponse.message = e.getMessage();
			return returnedResponse;
		}
		
		try
		{
			// connect() does nothing if writing the body already opened the connection;
			// getResponseCode then completes the exchange.
			connection.connect();
			
			returnedResponse.code = connection.getResponseCode();
			
			// requestId receives the HTTP reason phrase, for example "OK" for code 200.
			returnedResponse.requestId = connection.getResponseMessage();
		}
		catch (IOException ex)
		{
			returnedResponse.status = Response.Status2.Error;
			returnedResponse.message = ex.getMessage();
		}

		return returnedResponse;
	}

	/**
	 * Sends the request, classifies the reply via parseResponse, and only for a Completed status
	 * other than 204 decodes the response body into clz. A send failure returns at once with the
	 * ObjectResult built from that BaseResult.
	 */
	public final <T extends ScbeObject> ObjectResult<T> requestAndParse(Object inputData, String urlString, HttpMethod httpMethod, Class<T> clz) 
	{		
		BaseResult requestResponse = sendRequest(inputData, urlString, httpMethod);
		
		ObjectResult<T> objectResponse = new ObjectResult<T>(requestResponse);
		
		if (requestResponse.status == Response.Status2.Error)
			return objectResponse;
		
		// Reads the connection field just set by sendRequest; it sets status and, for error codes,
		// fills errorMessage and errorCode from the error body.
		parseResponse(connection, objectResponse);
		
		InputStream requestStream = null;

		// With clz null, the runtime class of inputData decides the target type, so sending an
		// object of class A decodes the reply as A.
		if(inputData != null && clz == null)
			clz = (Class<T>) inputData.getClass();
		
		HttpURLConnection conn = connection;

		// Code 204 means no content, so there is nothing to decode and object stays unset.
		if (objectResponse.status == Response.Status2.Completed && objectResponse.code != 204)
		{
			try
			{
				requestStream = conn.getInputStream();
				
				if(requestStream == null)
					return objectResponse;
				
				String jsonResponse = GsonHelper.readStream(requestStream);
				
				final Gson gson = GsonHelper.getGson();
				T object = gson.fromJson(jsonResponse, clz);
				
				objectResponse.object = object;
			}
			catch (IOException e)
			{
				objectResponse.status = Response.Status2.Error;
				objectResponse.exception = e;
			}
			finally
			{
				try
				{
					if(requestStream != null)
						requestStream.close();
				}
				catch (IOException e)
				{
					objectResponse.status = Response.Status2.Error;
					objectResponse.exception = e;
				}

			}
		}
		
		return objectResponse;
	}

	
	/**
	 * A token containing "Basic" anywhere is used as the whole header; any other non-empty token
	 * gets a "Bearer " prefix, so "abc" becomes "Bearer abc". Null or empty tokens are copied
	 * unchanged, and sendRequest then sends no Authorization header.
	 */
	public void setToken(String token)
	{
		this.token = token;
		if(token != null && token.length() > 0)
		{
			if(token.contains("Basic"))
				this.authHeader = token;
			else
				this.authHeader = Helpers.concat("Bearer ", token);
		}
		else
			this.authHeader = token;
	}
	
	/**
	 * Sets status Completed for codes below 300 and Error for 300 and above. For errors the whole
	 * error body is buffered so it can be read twice: once as JSON for errorMessage and errorCode,
	 * and again as raw text when the JSON has no message or fails to parse.
	 */
	public void parseResponse(HttpURLConnection connection, BaseResult response)
	{
		InputStream requestStream = null;
		byte[] errorBytes = null;
		try
		{
			// getDate gives the Date header in milliseconds since the epoch, or 0 when the header
			// is missing.
			long gmtTime = connection.getDate();
			response.timestamp = gmtTime;
			
			if(response.code < 300)
				response.status = Response.Status2.Completed;
			else if(response.code >= 300)
			{
				response.status = Response.Status2.Error;
				try
				{
					InputStream connectionStream;
					if (response.code == 201)
						connectionStream = connection.getInputStream();
					else
						connectionStream = connection.getErrorStream();
					// getErrorStream gives null when there is no error body; an empty stream is
					// used instead so the copy loop ends at once.
					if (connectionStream == null)
						connectionStream = new ByteArrayInputStream(new byte[0]);
					
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int nRead;
					// Copies the body in chunks of 1024 bytes until read returns -1 at end of
					// stream.
					byte[] data = new byte[1024];
					while ((nRead = connectionStream.read(data, 0, data.length)) != -1)
					{
						baos.write(data, 0, nRead);
					}
					// errorBytes keeps the raw body so a fresh stream can be opened over it for
					// the raw-text fallbacks below.
					errorBytes = baos.toByteArray();
					
					connectionStream.close();
					baos.close();
					
					InputStream inputStreams = null;
					inputStreams = new ByteArrayInputStream(errorBytes);
					requestStream = inputStreams;
				}
				catch(IOException e)
				{
					response.status = Response.Status2.Error;
					response.exception = e;
					response.message = e.getMessage();
				}
				
				if(requestStream != null)
				{
					try
					{
						String jsonErrorCode = GsonHelper.readStream(requestStream);
						
						final Gson gson = GsonHelper.getGson();
						// An empty body decodes to null, which leaves errorMessage and errorCode
						// unset.
						ScbeErrorStructure errorObj = gson.fromJson(jsonErrorCode, ScbeErrorStructure.class);
						
						
						if(errorObj != null)
						{
							// Example: the body {"errorCode":"E1"} has no errorMessage, so the
							// whole raw body, with a trailing newline added by readStream, becomes
							// errorMessage and errorCode becomes E1.
							if(errorObj.errorMessage == null || errorObj.errorMessage.isEmpty())
							{
								// No structured message: use the raw error body instead
								InputStream rawErrorStream = new ByteArrayInputStream(errorBytes);
								response.errorMessage = readStream(rawErrorStream);
								requestStream = rawErrorStream;
							}
							else
								response.errorMessage = errorObj.errorMessage;

							if(errorObj.errorCode != null && !errorObj.errorCode.isEmpty())
								response.errorCode = errorObj.errorCode;
						}
					}
					catch(IOException e)
					{
						response.status = Response.Status2.Error;
						response.exception = e;
						response.message = e.getMessage();
					}
					catch(JsonParseException e)
					{
						// Body is not JSON: use the raw error body instead
						response.errorMessage = readStream(new ByteArrayInputStream(errorBytes));
					}
					finally
					{
						try 
						{
							if(requestStream != null)
								requestStream.close();
						} 
						catch (IOException e) 
						{
							response.status = Response.Status2.Error;
							response.exception = e;
							response.message = e.getMessage();
						}
					}
				}
				// Code 404 overrides exception and message whatever body parsing set, while
				// errorMessage and errorCode keep their parsed values.
				if(response.code == 404)
				{
					response.exception = new ResultException("Remote Object not found");
					response.message = "Remote Object not found";
				}
			}
		} 
		catch (Throwable error) 
		{
			throw error;
		}
	}

	/**
	 * Shape of the JSON error body; both fields may be missing and are checked for null or empty
	 * before use.
	 */
	public static class ScbeErrorStructure
	{
		@Expose
		public String errorMessage;

		@Expose
		public String errorCode;

	}
	/**
	 * Constant names are passed verbatim as the HTTP request method, so they must match the HTTP
	 * verbs exactly.
	 */
	public static enum HttpMethod
	{
		POST,
		GET,
		PUT,
		DELETE;
	}
}
