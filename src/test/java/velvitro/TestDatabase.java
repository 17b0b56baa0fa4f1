/*
 * Gives tests one shared database, rebuilt from the schema resource on the first coreService call
 * in the JVM, together with the core service bean connected to it. recreate drops and creates the
 * database through a server-level connection, then strips comment lines from the schema. It runs
 * the schema one statement at a time through execute, which tests may also call to set up their
 * own rows.
 */
package velvitro;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Scanner;

import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

/**
 * Test database on the local MariaDB, made from the shipped schema, and the program's own
 * Spring context connected to it as at login.
 */
public final class TestDatabase {

    /** The database's name: velvitro_test, or the system property velvitro.test.db. */
    public static final String NAME = System.getProperty("velvitro.test.db", "velvitro_test");
    /**
     * A local server on port 3306; the database part of the URL follows NAME.
     */
    public static final String URL = "jdbc:mysql://127.0.0.1:3306/" + NAME;
    public static final String USER = "root";
    public static final String PASSWORD = "";

    /**
     * Guarded by the synchronized coreService, so even concurrent first calls rebuild the database
     * only once per JVM.
     */
    private static boolean initialized = false;

    private TestDatabase() {
    }

    /** Makes the database anew from schema.sql, then runs coreService.init() and initDatabase once. */
    public static synchronized ICoreService coreService() throws Exception {
        // The bean is fetched on every call, but the set-up below runs only on the first.
        ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
        if (!initialized) {
            // The database is rebuilt before the service is initialized and connected to it.
            recreate();
            coreService.init();
            coreService.initDatabase(URL, USER, PASSWORD);
            initialized = true;
        }
        return coreService;
    }

    public static Object bean(String id) {
        return BeanFactory.getSingleton().getBean(id);
    }

    /** Runs SQL statements on the test database. */
    public static void execute(String... sqls) throws Exception {
        // Each call opens its own connection and runs the statements in the given order; an
        // exception stops the remaining ones.
        try (Connection connection = DriverManager.getConnection(URL, USER, PASSWORD);
                Statement statement = connection.createStatement()) {
            for (String sql : sqls) {
                statement.execute(sql);
            }
        }
    }

    private static void recreate() throws Exception {
        // This URL has no database part, because the test database may not exist yet.
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/", USER, PASSWORD);
                Statement statement = connection.createStatement()) {
            statement.execute("DROP DATABASE IF EXISTS " + NAME);
            statement.execute("CREATE DATABASE " + NAME + " CHARACTER SET utf8mb4");
        }
        String schema;
        try (InputStream in = TestDatabase.class.getResourceAsStream("/velvitro/core/schema.sql");
                Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter matches only at the start of the input, so next returns the whole
            // file as one token.
            schema = scanner.useDelimiter("\\A").next();
        }
        StringBuilder sql = new StringBuilder();
        for (String line : schema.split("\n")) {
            // Only whole lines starting with -- are dropped; a comment after code on the same line
            // stays.
            if (!line.trim().startsWith("--")) {
                sql.append(line).append('\n');
            }
        }
        // Splitting on every semicolon requires that no statement contains a semicolon of its own.
        // Blank pieces, such as the one after the last semicolon, are skipped.
        for (String statement : sql.toString().split(";")) {
            if (!statement.trim().isEmpty()) {
                execute(statement);
            }
        }
    }
}
