/*
 * Fetches the terms-of-service and privacy-policy links for the configured country and picks the
 * entry for the configured language, falling back to the entry tagged "default". The GET goes
 * through HAClient.request, so it fails with code 904 while another request is running. The chosen
 * entry's four URLs become a RegistrationRequest payload, and a failed fetch is returned without a
 * payload. The listener, if set, gets the same result that call returns, once on each path.
 */
package app.account;

import com.here.hadroid.HAService;
import com.here.hadroid.dataobject.TOSTransport;

import app.account.crypto.HadroidClient;
import app.account.result.PayloadResult;
import app.account.result.Result;

import java.util.concurrent.Callable;

public class FetchTermsTask implements Callable<PayloadResult<RegistrationRequest>> {
    public final HAService service;
    public final HAService.ModelVisitor listener;

    public FetchTermsTask(HAService service, HAService.ModelVisitor listener){
        this.service = service;
        this.listener = listener;
    }

    @Override
    public PayloadResult<RegistrationRequest> call() {
        PayloadResult<RegistrationRequest> rtn = null;
        // Without a client nothing can be sent, so an internal error is reported instead.
        if (service.storage == null || service.storage.httpClient == null) {
            rtn = new PayloadResult<RegistrationRequest>();
            rtn.setInternalError("mHAClient is null; init with HAService.setClientParameters()");
            if (listener != null)
                listener.accept(rtn);
        } else {
            TOSTransport fetchTOSTransportData = new TOSTransport((service.storage.httpClient != null ? service.storage.httpClient.config : null).country.toLowerCase());
            PayloadResult<TOSTransport> rawResult = service.storage.request(fetchTOSTransportData, HadroidClient.HttpMethod.GET);
            rtn = new PayloadResult<RegistrationRequest>(rawResult);
            if(rawResult.status == Result.Status.Completed){
                TOSTransport.TOSUrl defaultTerms = null, currentTerms = null;
                // An exact language match ends the scan at once, while a "default" entry is only
                // kept as a fallback. With language "de" and entries default, fr, de, the "de"
                // entry wins; with only default and fr, the default entry is used.
                for(TOSTransport.TOSUrl terms:rawResult.payload.terms){
                    String lang = terms.language;
                    if(lang.equals((service.storage != null && service.storage.httpClient != null ? service.storage.httpClient.config : null).language)){
                        currentTerms = terms;
                        break;
                    }else if(terms.language.equals("default")){
                        defaultTerms = terms;
                    }
                }

                if(currentTerms != null){
                    rtn.payload = new RegistrationRequest(currentTerms.url.tos, currentTerms.url.pp, currentTerms.url.tosJSON, currentTerms.url.ppJSON);
                }else{
                    if(defaultTerms != null){
                        rtn.payload = new RegistrationRequest(defaultTerms.url.tos, defaultTerms.url.pp, defaultTerms.url.tosJSON, defaultTerms.url.ppJSON);
                    }else{
                        // With no usable entry the raw result is replaced by a fresh internal
                        // error, so its status and code are not passed on.
                        rtn = new PayloadResult<RegistrationRequest>();
                        rtn.setInternalError("problem retrieving terms of service");
                    }
                }
            }
            if (listener != null)
                listener.accept(rtn);
        }

        return rtn;
    }
}
