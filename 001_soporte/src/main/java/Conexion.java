/*
 * Looks up the pooled DB-valores data source through JNDI on every call and returns one of its
 * connections, which the caller must close.
 */
import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.dbcp.BasicDataSource;

public class Conexion {
    public static Connection getConexionValores() throws SQLException, NamingException {
        InitialContext ctx = new InitialContext();
        BasicDataSource ds = (BasicDataSource) ctx.lookup("java:comp/env/jdbc/DB-valores");
        return ds.getConnection();
    }
}
