package root;

import c5277_interfaces.DeviceInfo;
import c5277_interfaces.LogHandler;
import c5277_interfaces.ServiceHandler;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.enums.EParamType;
import c5277_interfaces.enums.EProcResult;
import c5277_interfaces.events.Event;
import c5277_interfaces.instances.BridgeServiceInstance;

import java.util.HashMap;

public class x0000x0003_system_tcpbridge extends BridgeServiceInstance
{
private HashMap<String,Client>      clientByMasterId        = new HashMap<>();
//------------------------------------------------------------------------------
private int                         port                    = 0;
//------------------------------------------------------------------------------
private boolean                     enabled                 = false;
//------------------------------------------------------------------------------
public x0000x0003_system_tcpbridge( LogHandler _log, long _timeDelta)
{
	super( _log, _timeDelta);
	version = "0.0.1";
}

//------------------------------------------------------------------------------
@Override
public EProcResult init(HashMap<Integer, String> _params, ServiceHandler _serviceHandler)
{
	// INVALID_DATA is kept when the port is missing, empty or outside 1..65535; for example "0" or
	// "70000" parse but fail the range, while "abc" throws and gives FAULT.
	EProcResult result = EProcResult.INVALID_DATA;
	serviceHandler = _serviceHandler;
	try 
	{
		String tmp = _params.get(EParamType.NET_PORT.getId());
		if (( null != tmp) &&( ! tmp.isEmpty()))
		{
			port = Integer.parseInt(tmp);
			if (( 0 < port) &&( 65535 >= port))
				result = EProcResult.OK;
		}
	}
	catch (Exception ex) 
	{
		log(ELogType.ERR, ex);
		result = EProcResult.FAULT;
	}
	return result;
}
//------------------------------------------------------------------------------
@Override
public EProcResult up(String _masterId)
{
	try 
	{
		// The old client is disabled before the new one is built. If the new constructor throws,
		// the disabled old client stays mapped, so send then returns BAD_CONNECTION.
		Client client = clientByMasterId.get(_masterId);
		if ( null != client)
			client.disable();
		client = new Client(this, _masterId, port);
		clientByMasterId.put(_masterId, client);
            
		return EProcResult.OK;
	} 
	catch (Exception ex) 
	{
		log(ex);
	}  
	return EProcResult.FAULT;
}
//------------------------------------------------------------------------------
@Override
public EProcResult down(String _masterId)
{
	try 
	{
		// An unknown id gives null from remove and still returns OK.
		Client client = clientByMasterId.remove(_masterId);
		if ( null != client)
			client.disable(); 
            
		return EProcResult.OK;
	} 
	catch (Exception ex) 
	{
		log(ex);
	}  
	return EProcResult.FAULT;
}
//------------------------------------------------------------------------------
@Override
public EProcResult send(String _masterId, byte[] _data)
{
	// REJECTED when no client is mapped, BAD_CONNECTION when the client is disabled, and OK
	// otherwise, even for null data, which queues nothing.
	EProcResult result = EProcResult.REJECTED;
	try 
	{
		Client client = clientByMasterId.get(_masterId);
		if (null != client) 
		{
			if (client.isEnabled()) 
			{
				if (null != _data) 
					client.getTransceiver().push(_data);
				result = EProcResult.OK;
			}
			else 
				result = EProcResult.BAD_CONNECTION;
		}
	} 
	catch (Exception ex) {
		log(ELogType.ERR, ex);
		result = EProcResult.FAULT;
	}
	return result;
}
//------------------------------------------------------------------------------
@Override
public void disable()
{
		super.disable();
		
		for ( Client client : clientByMasterId.values())
			client.disable();
		// Clearing the map makes later sends return REJECTED until up creates a client again.
		clientByMasterId.clear();
}
	
@Override
//------------------------------------------------------------------------------
public EProcResult inquire( HashMap<Integer,Object> _measures, HashMap<Integer, Event> _events)
{ 
	throw new UnsupportedOperationException("Not supported yet.");
}
	
@Override
public EProcResult exec( ECommandType _command, int _channelNum, byte[] _param)
{
	throw new UnsupportedOperationException("Not supported yet.");
}

@Override
public EProcResult info(DeviceInfo _info, boolean _uidAddrerssing) 
{
	throw new UnsupportedOperationException("Not supported yet.");
}

	
    
}
