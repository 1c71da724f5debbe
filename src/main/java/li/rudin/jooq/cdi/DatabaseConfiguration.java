/*
 * Supplies the driver class, credentials and URL of one database.
 */
package li.rudin.jooq.cdi;

public interface DatabaseConfiguration {

	String getDriverClass();

	String getUserName();

	String getPassword();

	String getDatabaseUrl();
}
