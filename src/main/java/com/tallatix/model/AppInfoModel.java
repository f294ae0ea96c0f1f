/*
 * Wraps a list of AppModel entries in a field named result.
 */
package com.tallatix.model;

import java.util.List;

public class AppInfoModel {
    public List<AppModel> result;
}
