package com.ralnolix.cn.ui.uicomponent.alipay;

/**
 * Result string of a payment, in the form resultStatus={9000};result={...};memo={...}. Parts
 * that are missing stay null.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // Parts are split on "};", so only the last part still ends with its closing brace.
        String[] parts = rawResult.split("\\};");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (i == parts.length - 1 && part.endsWith("}")) {
                part = part.substring(0, part.length() - 1);
            }
            if (part.startsWith("resultStatus={")) {
                resultStatus = part.substring("resultStatus={".length());
            } else if (part.startsWith("result={")) {
                result = part.substring("result={".length());
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
