// Stands in for the host's interface library, which the host program that loads this service provides.
package c5277_interfaces;

/**
 * Where the host takes the service's log lines.
 */
public interface LogHandler
{
	void log( String _line);
}
