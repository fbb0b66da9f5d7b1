// Stand-in for the database API's base configuration (com.welredex.ultralitejni12.Configuration):
// the database name and the password of a database to create or open.
package com.welredex.ultralitejni12;

public interface Configuration {

	public String getDatabaseName();

	public String getPassword();

	public void setPassword(String password);
}
