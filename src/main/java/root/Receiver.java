/*
 * A thread that keeps reading the client's socket into a reusable 64 KiB buffer. Each non-empty
 * chunk is copied and passed to the bridge's receive, together with the master id and a sequence
 * number. End of stream or any exception disables the whole client and ends the loop.
 */
package root;

import c5277_interfaces.enums.ELogType;

public class Receiver extends Thread
{
private x0000x0003_system_tcpbridge instance    = null;
private Client                  client          = null;
	
private static final int        BUFFER_SIZE     = 0x10000;	
private final byte[]            buffer          = new byte[BUFFER_SIZE];
	
private volatile boolean        enabled = true;
	
/**
 * Starts at 0 and grows by one per delivered chunk; only this thread touches it.
 */
private long                    sn = 0;
        
	
//------------------------------------------------------------------------------
public Receiver( x0000x0003_system_tcpbridge _instance, Client _client)
{
	instance        = _instance;
	client          = _client;
		
	setName( "0x0000x0003 service, receiver for " + client.getMasterId());
}
//------------------------------------------------------------------------------
@Override
public void run()
{
	while( enabled)
	{
		try
		{
                    synchronized (buffer )
                    {
                        // Nothing notifies the private buffer, so this is only a pause of up to 30
                        // ms before each read.
                        buffer.wait(30);
                    }

                        // Blocks until data arrives; a chunk is at most 65536 bytes, and a return
                        // of 0 delivers nothing.
                        int size = client.getSocket().getInputStream().read(buffer, 0, buffer.length);

				if( -1 != size)
				{
					if( 0 < size)
					{
						// The copy is needed because the next read overwrites buffer; a 100-byte
						// read yields a 100-byte array.
						byte[] tmp = new byte[size];
						System.arraycopy(buffer, 0, tmp, 0, size);

						instance.log(ELogType.PNC,( "recv " + Integer.toString( size) + " bytes, sn:" + Long.toString( sn)));
						instance.receive( client.getMasterId(), sn++, tmp);
					}
				}
				else
				{
					client.disable();
					break;
				}
		}
		catch ( Exception ex)
		{
			instance.log( ex);
			client.disable();
			break;
		}
	}
}
//------------------------------------------------------------------------------
public void disable() { enabled = false;}

}
