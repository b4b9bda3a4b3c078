package com.pelsarix.sdk;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Scheduling API on the scheduling endpoint; responses are validated like the Pager API's, so a
 * 401/403 reaches the error listeners.
 */
final class RealSchedulingApi implements SchedulingApi {

    static final String PROVIDERS = "providers";
    private static final String IDS_PARAM = "ids";

    private final ApiClient client;

    RealSchedulingApi(String hostUrl, Map<String, String> headers, HttpClient httpClient, List<Pager.ErrorListener> errorListeners) {
        client = new ApiClient.Builder(hostUrl)
                .addDefaultHeaders(headers)
                .httpClient(httpClient)
                .parser(JsonParser.DEFAULT)
                .validateResponseDelegate(new PagerValidateResponseDelegate(errorListeners, JsonParser.DEFAULT))
                .build();
    }

    @Override
    public SchedulingResponse[] fetchProviders(String[] ids) {
        // GET query: "providers?ids=a,b,c".
        Request request = client.get(PROVIDERS);
        if (ids != null) request.param(IDS_PARAM, StringUtils.join(",", Arrays.asList(ids)));
        return client.call(request, SchedulingResponse[].class);
    }
}
