// Stands in for the host's interface library, which the host program that loads this service provides.
package c5277_interfaces.enums;

public enum EParamType
{
	NET_PORT;
//------------------------------------------------------------------------------
/**
 * The key under which the host puts this parameter in a service's init map.
 */
public int getId() { return ordinal();}
}
