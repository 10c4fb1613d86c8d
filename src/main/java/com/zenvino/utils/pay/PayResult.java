package com.zenvino.utils.pay;

/**
 * The answer of a payment, "resultStatus={9000};result={...};memo={...}" with the parts in any
 * order: resultStatus "9000" paid, "8000" being processed, anything else not paid.
 */
public class PayResult {

    private static final String[] KEYS = {"resultStatus", "result", "memo"};

    private final String resultStatus;
    private final String result;

    public PayResult(String rawResult) {
        String raw = rawResult == null ? "" : rawResult;
        resultStatus = value(raw, "resultStatus");
        result = value(raw, "result");
    }

    /**
     * The text between key={ and the } that ends it: the one before the next ";key={", else the
     * last } of raw. "" when key is missing.
     */
    private static String value(String raw, String key) {
        String open = key + "={";
        int start = raw.startsWith(open) ? 0 : raw.indexOf(";" + open) + 1;
        if (start == 0 && !raw.startsWith(open)) {
            return "";
        }
        start += open.length();
        int end = -1;
        for (String other : KEYS) {
            int next = raw.indexOf("};" + other + "={", start);
            if (next >= 0 && (end < 0 || next < end)) {
                end = next;
            }
        }
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < start ? "" : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
