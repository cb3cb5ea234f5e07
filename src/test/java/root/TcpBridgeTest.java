/*
 * Each test gets a fresh service and peer, since JUnit makes a new instance per test method. up()
 * initialises the service with the peer's port, connects a master and accepts the resulting
 * connection, so a test calls it before reading or writing on that master's socket. The
 * ServiceHandler given to init turns each received chunk into "masterId sn text" in a queue that
 * tests poll. close() disables the service and closes the peer after every test.
 */
package root;

import c5277_interfaces.enums.EParamType;
import c5277_interfaces.enums.EProcResult;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Drives the service as the host does, with a loopback ServerSocket as the TCP peer.
 */
class TcpBridgeTest
{
private final LinkedBlockingQueue<String>   received    = new LinkedBlockingQueue<>();
/**
 * Log lines are dropped and the time delta is 0.
 */
private final x0000x0003_system_tcpbridge   service     = new x0000x0003_system_tcpbridge( _line -> {}, 0);
private final ServerSocket                  peer;
//------------------------------------------------------------------------------
TcpBridgeTest() throws Exception
{
	// Port 0 lets the system pick a free port. Binding to loopback keeps the listener local.
	peer = new ServerSocket( 0, 50, InetAddress.getLoopbackAddress());
	// Makes accept() fail after 5 seconds instead of hanging when the service never connects.
	peer.setSoTimeout( 5000);
}
//------------------------------------------------------------------------------
@AfterEach
void close() throws Exception
{
	service.disable();
	peer.close();
}
//------------------------------------------------------------------------------
private EProcResult init( String _port)
{
	HashMap<Integer,String> params = new HashMap<>();
	params.put( EParamType.NET_PORT.getId(), _port);
	// For example, "abc" received for m1 as chunk 0 becomes "m1 0 abc".
	return service.init( params, ( _masterId, _sn, _data) -> received.add( _masterId + " " + _sn + " " + new String( _data)));
}
//------------------------------------------------------------------------------
private Socket up( String _masterId) throws Exception
{
	assertEquals( EProcResult.OK, init( Integer.toString( peer.getLocalPort())));
	assertEquals( EProcResult.OK, service.up( _masterId));
	Socket socket = peer.accept();
	socket.setSoTimeout( 5000);
	return socket;
}
//------------------------------------------------------------------------------
@Test
void initChecksThePort()
{
	// The asserts fix the accepted range at 1 to 65535. A missing or empty port is INVALID_DATA,
	// while text that is not a number is FAULT.
	assertEquals( EProcResult.OK, init( "5000"));
	assertEquals( EProcResult.INVALID_DATA, init( null));
	assertEquals( EProcResult.INVALID_DATA, init( ""));
	assertEquals( EProcResult.INVALID_DATA, init( "0"));
	assertEquals( EProcResult.INVALID_DATA, init( "65536"));
	assertEquals( EProcResult.FAULT, init( "port"));
}
//------------------------------------------------------------------------------
@Test
void upConnectsAndSendWritesToThePeer() throws Exception
{
	Socket socket = up( "m1");
	assertEquals( EProcResult.OK, service.send( "m1", "hello".getBytes()));
	assertArrayEquals( "hello".getBytes(), socket.getInputStream().readNBytes( 5));

	// With the listener gone, a new master cannot connect and up reports FAULT.
	peer.close();
	assertEquals( EProcResult.FAULT, service.up( "m2"));
}
//------------------------------------------------------------------------------
@Test
void receivedChunksReachTheServiceHandlerNumbered() throws Exception
{
	Socket socket = up( "m1");
	socket.getOutputStream().write( "abc".getBytes());
	// Sequence numbers count the chunks for a master from 0. Polling between writes keeps "abc"
	// and "de" as separate chunks.
	assertEquals( "m1 0 abc", received.poll( 5, TimeUnit.SECONDS));
	socket.getOutputStream().write( "de".getBytes());
	assertEquals( "m1 1 de", received.poll( 5, TimeUnit.SECONDS));
}
//------------------------------------------------------------------------------
@Test
void sendRejectsAnUnknownMasterAndReportsAClosedPeer() throws Exception
{
	assertEquals( EProcResult.REJECTED, service.send( "m1", new byte[] { 1}));
	// The service sees the peer's close asynchronously, so send is retried every 10 ms for up to 5
	// seconds.
	up( "m1").close();
	long deadline = System.currentTimeMillis() + 5000;
	while (( EProcResult.BAD_CONNECTION != service.send( "m1", null)) &&( System.currentTimeMillis() < deadline))
		Thread.sleep( 10);
	assertEquals( EProcResult.BAD_CONNECTION, service.send( "m1", null));
}
//------------------------------------------------------------------------------
@Test
void downClosesTheConnection() throws Exception
{
	Socket socket = up( "m1");
	assertEquals( EProcResult.OK, service.down( "m1"));
	// -1 is end of stream, so the service has closed its side.
	assertEquals( -1, socket.getInputStream().read());
	// Downing a master that was never up still returns OK.
	assertEquals( EProcResult.OK, service.down( "unknown"));
}
//------------------------------------------------------------------------------
@Test
void disableClosesEveryMastersConnection() throws Exception
{
	Socket first = up( "m1");
	Socket second = up( "m2");
	service.disable();
	assertEquals( -1, first.getInputStream().read());
	assertEquals( -1, second.getInputStream().read());
}
}
