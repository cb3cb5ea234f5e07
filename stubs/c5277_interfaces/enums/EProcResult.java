// Stands in for the host's interface library, which the host program that loads this service provides.
package c5277_interfaces.enums;

public enum EProcResult
{
	OK, INVALID_DATA, FAULT, REJECTED, BAD_CONNECTION
}
