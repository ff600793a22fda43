/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: a connection of the engine's remote-plugin transport. */
package com.ibm.servlet.engine.srp;

public interface ISRPConnection {
}
