/*
 * Parses a response envelope with org.json and throws AhaException with the server's code and
 * message when the envelope reports failure. Otherwise it turns the result text into an
 * AppInfoModel that wraps a Gson-parsed list of AppModel.
 */
package com.tallatix.parser;

import com.tallatix.model.AppInfoModel;
import com.tallatix.model.AppModel;
import com.tallatix.model.ResponseModel;
import com.tallatix.util.AhaException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class AppInfoParser {
    public AppInfoModel parse(String source) throws AhaException {
        try {
            ResponseModel result = new ResponseModel();
            // A missing code, message or result key makes its getter throw, and the generic catch
            // turns that into AhaException(0, "parse error").
            JSONObject json = new JSONObject(source);
            result.code = json.getInt("code");
            result.message = json.getString("message");
            result.result = json.getString("result");
            if (!result.success()) {
                throw new AhaException(result.code, result.message);
            }
            return convertResult(result.result);
        } catch (AhaException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new AhaException(0, "parse error");
        }
    }

    protected AppInfoModel convertResult(String source) {
        Type type = new TypeToken<List<AppModel>>() {}.getType();
        List<AppModel> rmap = new Gson().fromJson(source, type);
        AppInfoModel res = new AppInfoModel();
        res.result = rmap;
        return res;
    }

}
