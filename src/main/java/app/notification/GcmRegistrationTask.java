/*
 * Registers the device with Google Cloud Messaging on an AsyncTask background thread, then stores
 * the registration id and sends it on through GcmInitializer. The GoogleCloudMessaging instance is
 * created lazily and kept on the initializer. The sender id is decrypted by AesCrypto using the
 * device id. Registration runs while holding the messaging instance's monitor.
 */
package app.notification;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.zzaa;
import com.here.hereautomobilecompanion.notification.GcmInitializer;

import app.text.Helpers;
import app.util.AesCrypto;
import app.util.DeviceIds;

import java.io.IOException;

/**
 * Registers application with GCM.
 */
public class GcmRegistrationTask extends AsyncTask<Void, Void, String> {

	public final GcmInitializer initializer;

	public GcmRegistrationTask(GcmInitializer initializer) {
		this.initializer = initializer;
	}

	@Override
	public String doInBackground(Void... params) {
		String msg;
		try {
			if (initializer.gcm == null) {
				initializer.gcm = GoogleCloudMessaging.getInstance(initializer.context);
			}
			// Decrypt sender id
			String senderId = AesCrypto.decryptOrEmpty("3A20071ACF524B6F74F0959C157027E3ABF38AB1227802DB3BE5E82221D0B4C3",
					DeviceIds.getDeviceId(initializer.context));
			// Registers application on GCM servers.
			GoogleCloudMessaging gcm = initializer.gcm;
			String[] senderIds = {senderId};
			String regId;
			synchronized (gcm) {
				Context gcmContext = gcm.zzaiq;
				if (zzaa.zzins != null) {
					zzaa.zzdr(gcmContext);
				}
				regId = gcm.zza(zzaa.zzint, senderIds);
			}
			initializer.regId = regId;
			msg = "Device registered, registration ID=" + initializer.regId;

			initializer.storeRegistrationId(initializer.regId);
			GcmInitializer.sendRegistrationId(initializer, initializer.context, initializer.regId);
		} catch (IOException ex) {
			// An IOException skips storing and sending the id, and the task's result becomes the
			// error text.
			msg = Helpers.newBuilder("Device registration error :").append(ex.getMessage()).toString();
		}
		return msg;
	}

	@Override
	public void onPostExecute(String msg) {
	}
}
