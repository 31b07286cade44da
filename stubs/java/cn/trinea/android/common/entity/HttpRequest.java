// Stand-in for trinea android-common's HttpRequest: the url and headers of one GET.
package cn.trinea.android.common.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest {
    private final String url;
    private final Map<String, String> requestProperties = new LinkedHashMap<String, String>();

    public HttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setRequestProperty(String field, String value) {
        requestProperties.put(field, value);
    }

    public Map<String, String> getRequestProperties() {
        return requestProperties;
    }

    /**
     * Seconds from the request's Cache-Control max-age, or -1 when it has none.
     */
    public int getMaxAge() {
        for (Map.Entry<String, String> e : requestProperties.entrySet()) {
            if ("Cache-Control".equalsIgnoreCase(e.getKey()) && e.getValue() != null) {
                for (String part : e.getValue().split(",")) {
                    part = part.trim();
                    if (part.startsWith("max-age=")) {
                        try {
                            return Integer.parseInt(part.substring(8).trim());
                        } catch (NumberFormatException ignored) {
                            return -1;
                        }
                    }
                }
            }
        }
        return -1;
    }
}
