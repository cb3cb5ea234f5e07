// Stands in for the host's interface library, which the host program that loads this service provides.
package c5277_interfaces.instances;

import c5277_interfaces.DeviceInfo;
import c5277_interfaces.LogHandler;
import c5277_interfaces.ServiceHandler;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.enums.EProcResult;
import c5277_interfaces.events.Event;

import java.util.HashMap;

/**
 * The base of a bridge service: it writes the log to the host and hands received data to it.
 */
public abstract class BridgeServiceInstance
{
protected String                    version         = null;
protected ServiceHandler            serviceHandler  = null;
//------------------------------------------------------------------------------
private LogHandler                  logHandler      = null;
//------------------------------------------------------------------------------
/**
 * _timeDelta is the host's clock correction; this stand-in keeps no time of its own.
 */
public BridgeServiceInstance( LogHandler _log, long _timeDelta)
{
	logHandler      = _log;
}
//------------------------------------------------------------------------------
public void log( ELogType _type, String _text) { logHandler.log( _type + " " + _text);}
//------------------------------------------------------------------------------
public void log( ELogType _type, Exception _ex) { log( _type, _ex.toString());}
//------------------------------------------------------------------------------
public void log( Exception _ex) { log( ELogType.ERR, _ex);}
//------------------------------------------------------------------------------
/**
 * Hands data received for a master to the ServiceHandler given to init.
 */
public void receive( String _masterId, long _sn, byte[] _data)
{
	serviceHandler.receive( _masterId, _sn, _data);
}
//------------------------------------------------------------------------------
/**
 * The host's own teardown; this stand-in holds nothing to release.
 */
public void disable() {}
//------------------------------------------------------------------------------
public abstract EProcResult init( HashMap<Integer,String> _params, ServiceHandler _serviceHandler);
public abstract EProcResult up( String _masterId);
public abstract EProcResult down( String _masterId);
public abstract EProcResult send( String _masterId, byte[] _data);
public abstract EProcResult inquire( HashMap<Integer,Object> _measures, HashMap<Integer,Event> _events);
public abstract EProcResult exec( ECommandType _command, int _channelNum, byte[] _param);
public abstract EProcResult info( DeviceInfo _info, boolean _uidAddrerssing);
}
