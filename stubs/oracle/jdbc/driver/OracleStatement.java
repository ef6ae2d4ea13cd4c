/*
 * Stand-in for oracle.jdbc.driver.OracleStatement of Oracle's JDBC driver, which cannot be had
 * from a public registry: the column type definitions Accelerator sets on statements of that
 * driver. Statements of any other driver never implement it, so Accelerator only casts to it
 * when the driver is Oracle's.
 */
package oracle.jdbc.driver;

import java.sql.SQLException;
import java.sql.Statement;

public interface OracleStatement extends Statement {

    /**
     * Drops the column types defined for the statement's results.
     */
    public void clearDefines() throws SQLException;

    /**
     * Fetches result column columnIndex (from 1) as the given java.sql.Types type.
     */
    public void defineColumnType(int columnIndex, int type) throws SQLException;
}
