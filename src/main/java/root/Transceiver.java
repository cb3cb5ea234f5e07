/*
 * A thread that drains a FIFO queue of byte arrays filled by push, writing and flushing each one
 * to the client's socket output stream. push notifies the queue's monitor, so the loop wakes
 * before its 30 ms wait times out. A write failure disables the client and ends the thread.
 */
package root;

import c5277_interfaces.enums.ELogType;

import java.util.concurrent.LinkedBlockingDeque;

public class Transceiver extends Thread
{
private x0000x0003_system_tcpbridge instance    = null;
private Client                  client          = null;
    
private final LinkedBlockingDeque<byte[]> queue = new LinkedBlockingDeque<>();
    
private volatile boolean        enabled         = true;
        
//------------------------------------------------------------------------------
public Transceiver(x0000x0003_system_tcpbridge _instance, Client _client)
{
	instance        = _instance;
	client          = _client;
		
	setName("0x0000x0003 service, transciever for " + client.getMasterId());
}
//------------------------------------------------------------------------------
@Override
public void run() 
{
	while( enabled)
	{
		try
		{
                    synchronized (queue) {
                        // Wakes on a push notify or after 30 ms, so data added between the isEmpty
                        // check and this wait still goes out within about 30 ms.
                        queue.wait(30);
                    }
                            
			// Checking enabled for each item lets disable stop the draining; items left in the
			// queue are never written.
			while( enabled &&( ! queue.isEmpty()))
			{	
				// Only this thread removes items, so after isEmpty is false, poll returns a
				// non-null array.
				byte[] data = queue.poll();
				instance.log( ELogType.PNC, "TCP bridge, send " + Integer.toString( data.length) + " bytes");

			    client.getSocket().getOutputStream().write(data);
		            client.getSocket().getOutputStream().flush();
			}
		}
		catch ( Exception ex)
		{
			instance.log( ex);
		    client.disable();
		    break;
		}
	}
        
        instance.log(ELogType.DBG, "@@@50!!!");
}
//------------------------------------------------------------------------------
public void push(byte[] _data)
{
	// The item is added before notifying, so the woken loop finds it when it checks the queue.
	queue.add(_data);
        
	synchronized ( queue ){  queue.notify();}
}
//------------------------------------------------------------------------------
public void disable() {enabled = false;}

}
