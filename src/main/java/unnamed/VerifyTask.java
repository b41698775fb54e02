/*
 * Runs one URL verification on a pool thread, and each return path posts one VerifyCallbackTask to
 * the main thread. In order it tries a cache hit, a local-host URL, a skip rule and a network
 * check, and any of these ends the task early. Otherwise it refreshes the shared response in owner
 * if it has expired, sends the request with it, caches a successful result, and copies the parsed
 * outcome into the LoadResult.
 */
package unnamed;

class VerifyTask implements Runnable
{

    final UrlVerifier owner;
    final WdinfoRequest result;

    VerifyTask(UrlVerifier urlverifier, WdinfoRequest wdinforequest)
    {
        super();
        owner = urlverifier;
        result = wdinforequest;
    }

    @Override
    public void run()
    {
        // expiresIn is used only for logging: the milliseconds left on the cached response, or 0
        // when there is none.
        long expiresIn = 0L;
        result.url = owner.url;
        String normalizedUrl = UrlNormalizer.normalize(owner.url);
        result.urlType = ByteUtils.getUrlType(normalizedUrl);
        result.normalizedUrl = normalizedUrl;
        result.referer = owner.referer;
        LoadResult loadresult = new LoadResult();
        loadresult.url = result.url;
        // A cache hit needs a non-null uri and reports success with the stored type. A failed
        // query is logged and treated as a miss.
        if(owner.uri != null)
        {
            CacheRecord cacherecord = null;
            try
            {
                cacherecord = CacheDatabase.query(owner.context, owner.uri, result.normalizedUrl);
            }
            catch(Exception exception)
            {
                CrashLogger.debug("", "verify query form cache error,maybe db invalid");
            }
            if(cacherecord != null)
            {
                CrashLogger.debug("", "find a match in db for " + result.normalizedUrl);
                loadresult.code = 0;
                loadresult.type = cacherecord.type;
                owner.mainHandler.post(new VerifyCallbackTask(owner, loadresult));
                return;
            }
        }
        if(HttpClientFactory.isLocalHostUri(result.normalizedUrl))
        {
            CrashLogger.debug("", "isLocalHostUri");
            loadresult.code = 0;
            loadresult.type = 0;
            owner.mainHandler.post(new VerifyCallbackTask(owner, loadresult));
            return;
        }
        if(HttpClientFactory.shouldSkipVerify(result))
        {
            CrashLogger.debug("", "");
            loadresult.code = 0;
            // Skipped URLs report success with urlType 2 and type 0.
            loadresult.urlType = 2;
            loadresult.type = 0;
            owner.mainHandler.post(new VerifyCallbackTask(owner, loadresult));
            return;
        }
        if(!NetworkStateUtils.isNetworkAvailable(owner.context))
        {
            // With no network, the task reports code -100 and type -1 without touching the cached
            // response.
            loadresult.code = -100;
            loadresult.type = -1;
            owner.mainHandler.post(new VerifyCallbackTask(owner, loadresult));
            return;
        }
        if(owner.response != null)
        {
            expiresIn = owner.response.expires - System.currentTimeMillis();
        }
        CrashLogger.debug("", "start request time=" + System.currentTimeMillis() + "  expireSeconds=" + expiresIn);
        if(owner.isExpired())
        {
            if(owner.callback != null && owner.callback.isCancelled()){
                // loadresult carries only its url here; VerifyCallbackTask then sends onError to
                // the cancelled callback.
                owner.mainHandler.post(new VerifyCallbackTask(owner, loadresult));
                return;
            }

            SecurityConfigRequest secconfigrequest =
                    RequestSender.create(owner.context,owner.appKey, owner.options,
                    		owner.config, owner.callback);

            // On failure the old response is kept. If it is still expired, the request below is
            // skipped and result.code is reported as it stands.
            if(secconfigrequest == null || secconfigrequest.code != 0)
            {
                int errno = -1;
                if(secconfigrequest != null && secconfigrequest.response != null){
                    errno = secconfigrequest.response.errno;
                }
                CrashLogger.debug("","request ens v5key fail errno=" + errno);
            } else
            {
                CrashLogger.debug("","request ens v5key code=" + secconfigrequest.code);
                owner.response = secconfigrequest.response;
                // expires arrives in seconds and becomes an absolute time in milliseconds; for
                // example, 3600 becomes now plus 3,600,000 ms, which isExpired compares with
                // currentTimeMillis.
                owner.response.expires = 1000L * owner.response.expires + System.currentTimeMillis();
            }
        }
        // Checked again because the refresh above may have failed.
        if(!owner.isExpired()) {
            if(owner.callback != null && owner.callback.isCancelled()) {
                // a cancelled callback is handled when the result is posted
            }
            result.settings = owner.config;
            if(WdinfoRequest.initRequest(owner.context,result,
            		owner.response,owner.referer)){
                RequestSender.sendUrlRequest(owner.context, result, owner.callback);
                // Only a code-0 result is cached, and only when uri is set. An insert error is
                // logged and leaves the result unchanged.
                if(result.code == 0 && owner.uri != null) {
                	
                    try{
                        if(CacheDatabase.insert(owner.context, owner.uri, result) != null)
                           CrashLogger.debug("",
                               "insert request result into db suc");
                    }
                    catch(Exception e){
                        CrashLogger.debug("",
                                "insert request result into db failure maybe db error");
                        e.printStackTrace();
                    }
                }
            }else {
                // -105 means initRequest did not build the request from the response.
                result.code = -105;
            }
        }
        // Copies the outcome from result and its responseParser, whichever branch above ran.
        loadresult.code = result.code;
        loadresult.type = result.responseParser.type;
        loadresult.detail = result.responseParser.detail;
        loadresult.extraInfo = result.responseParser.extraInfo;
        loadresult.urlType = result.urlType;
        owner.mainHandler.post(new VerifyCallbackTask(owner, loadresult));

    }
}
