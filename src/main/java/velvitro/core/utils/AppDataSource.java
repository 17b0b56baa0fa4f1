/*
 * Builds a pooled data source whose URL, user name and password are copied from the static fields
 * when an instance is constructed.
 */
package velvitro.core.utils;

import org.apache.commons.dbcp.BasicDataSource;

public class AppDataSource extends BasicDataSource {

    public static String DATABASE_URL = "";
    public static String DATABASE_USERNAME = "";
    public static String DATABASE_PASSWORD = "";

    /**
     * The static fields must be set before this runs, because later changes to them never reach an
     * existing instance.
     */
    public AppDataSource() {
        super();
        this.setUrl(AppDataSource.DATABASE_URL);
        this.setUsername(AppDataSource.DATABASE_USERNAME);
        this.setPassword(AppDataSource.DATABASE_PASSWORD);
    }
}
