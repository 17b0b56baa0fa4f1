/*
 * Plain holder for the settings of one database connection: four strings set together by the
 * constructor and changed one at a time through setters. It does no validation and makes no
 * copies. Its toString returns only the name, so a list of these beans shows connection names.
 */
package velvitro.core.bean;

/**
 * A saved database connection: a display name, a JDBC URL and the credentials used to open it.
 * The password is held here in clear; CoreDao encrypts it only when storing it in the
 * NetBeans preferences.
 */
public class DatabaseBean {

    /**
     * Name of the connection, unique among the saved ones. It must not contain '#', which
     * separates the names in the stored list.
     */
    private String dbName;

    /**
     * JDBC URL of the database
     */
    private String dbURL;

    /**
     * Database user name
     */
    private String dbUser;

    /**
     * Database password, in clear
     */
    private String dbPassword;

    /**
     * Constructor. Nothing is checked here.
     *
     * @param dbName name of the connection
     * @param dbURL JDBC URL of the database
     * @param dbUser database user name
     * @param dbPassword database password, in clear
     */
    public DatabaseBean(String dbName, String dbURL, String dbUser, String dbPassword) {
        // The given references are kept as they are; null or empty values are accepted.
        this.dbName = dbName;
        this.dbURL = dbURL;
        this.dbUser = dbUser;
        this.dbPassword = dbPassword;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getDbURL() {
        return dbURL;
    }

    public void setDbURL(String dbURL) {
        this.dbURL = dbURL;
    }

    public String getDbUser() {
        return dbUser;
    }

    public void setDbUser(String dbUser) {
        this.dbUser = dbUser;
    }

    public String getDbPassword() {
        return dbPassword;
    }

    public void setDbPassword(String dbPassword) {
        this.dbPassword = dbPassword;
    }

    /**
     * Text shown for this connection in the database combo box of the login screen: its name.
     */
    @Override
    public String toString() {
        return dbName;
    }
}
