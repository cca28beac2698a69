package com.kika.kikaguide.moduleBussiness.theme.model;

import java.io.Serializable;

/** A theme's detail from the store; icon, preview and download_url are absolute urls. */
public class Theme implements Serializable {
    /**
     * With no serialVersionUID, adding or removing fields breaks reading earlier serialized
     * copies.
     */
    public String key;
    public String pkg_name;
    public String name;
    public String description;
    public String icon;
    public String preview;
    public String download_url;
}
