// Stands in for the host's interface library, which the host program that loads this service provides.
package c5277_interfaces;

/**
 * The host's side of a service: it takes the data the service received for a master.
 */
public interface ServiceHandler
{
	void receive( String _masterId, long _sn, byte[] _data);
}
