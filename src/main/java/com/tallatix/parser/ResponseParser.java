/*
 * Shared parse step for the Gson-based parsers: it reads the envelope into ResponseModel, throws
 * AhaException on failure and hands the result field to the subclass's convert.
 */
package com.tallatix.parser;

import com.tallatix.model.ResponseModel;
import com.tallatix.util.AhaException;
import com.google.gson.Gson;

public abstract class ResponseParser<T> {

    public T parse(String source) throws AhaException {
        try {
            ResponseModel result = new Gson().fromJson(source, ResponseModel.class);
            // When Gson maps the input to null, as with an empty string, the success check is
            // skipped and reading result then throws. That ends as AhaException(0, "parse error").
            if (result != null && !result.success()) {
                throw new AhaException(result.code, result.message);
            }
            return convert(result.result);
        } catch (AhaException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new AhaException(0, "parse error");
        }
    }

    protected abstract T convert(String model);

}
