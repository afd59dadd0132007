// Stand-in for com.support.result.Result, the result holder that the Adad SDK (ir.talriza.client) imports and
// that no registry serves (the SDK also uses it under the obfuscated name com.a.b.c): success flag, the value
// (a response body, also on failure), and named details such as "Cause".
package com.support.result;

import java.util.HashMap;
import java.util.Map;

public class Result<T> {
    private final boolean success;
    private final T value;
    private final Map<String, String> details = new HashMap<>();

    private Result(boolean success, T value) {
        this.success = success;
        this.value = value;
    }

    public static <T> Result<T> success(T value) {
        return new Result<>(true, value);
    }

    public static <T> Result<T> failure(String cause, T value) {
        Result<T> result = new Result<>(false, value);
        result.details.put("Cause", cause);
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public T get() {
        return value;
    }

    public String get(String key) {
        return details.get(key);
    }
}
