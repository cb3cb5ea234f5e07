package root;

import c5277_interfaces.enums.ELogType;

import java.io.IOException;
import java.net.Socket;

public class Client
{
private static final String HOST                        = "127.0.0.1";
//------------------------------------------------------------------------------
private x0000x0003_system_tcpbridge             instance        = null;
//------------------------------------------------------------------------------
private String                                  masterId        = null;
//------------------------------------------------------------------------------
private Transceiver                             transceiver     = null;
private Receiver                                receiver        = null;
//------------------------------------------------------------------------------
private Socket                                  socket          = null;
//------------------------------------------------------------------------------
private volatile boolean                        enabled         = true;
//------------------------------------------------------------------------------
public Client(x0000x0003_system_tcpbridge _instance, String _masterId, int _port)   throws IOException
{
	instance        = _instance;
	masterId        = _masterId;
	
	instance.log(ELogType.DBG,("connecting to " + HOST + ":" + Integer.toString( _port) + ", master_id:" + masterId));
	// Connects before any thread starts, so a connection failure throws out of the constructor
	// with no threads running, and up then returns FAULT.
	socket          = new Socket( HOST, _port);
        instance.log(ELogType.DBG,("connection " + socket.toString() + " established" + ", master_id:" + masterId));
		
	// Both threads receive this client before the constructor returns, so they reach the socket
	// and master id only through the getters.
	transceiver     = new Transceiver( instance, this);
	transceiver.start();
		
	receiver        = new Receiver( instance, this);
	receiver.start();
}
//------------------------------------------------------------------------------
Socket getSocket() { return socket;}
	
//------------------------------------------------------------------------------
String getMasterId() { return masterId;}
	
//------------------------------------------------------------------------------
Transceiver getTransceiver() { return transceiver;}
	
//------------------------------------------------------------------------------
boolean isEnabled() { return enabled;}
	
//------------------------------------------------------------------------------
void disable()
{
	// May run more than once, from either thread or from the bridge; a second close fails silently
	// in the empty catch. Closing the socket makes a Receiver blocked in read throw, which ends
	// its loop.
	transceiver.disable();
	receiver.disable();
		
	if ( null != socket)
	{
		instance.log(ELogType.DBG,("connection " + socket.toString() + " close" + ", master_id:" + masterId));
		try { socket.close();}
		catch ( Exception ex) {}
	}
	
	enabled = false;
}
//------------------------------------------------------------------------------
	
}
