// Stands in for the host program: a short example that loads the bridge service and runs its jobs.
package host;

import c5277_interfaces.enums.EParamType;
import c5277_interfaces.enums.EProcResult;
import root.x0000x0003_system_tcpbridge;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Arguments: the port of the TCP peer on 127.0.0.1, and a master id (default "master").
 * Sends each line of standard input to the peer and prints what the peer sends back.
 */
public class ExampleHost
{
//------------------------------------------------------------------------------
public static void main( String[] _args) throws Exception
{
	x0000x0003_system_tcpbridge service = new x0000x0003_system_tcpbridge( System.err::println, 0);

	HashMap<Integer,String> params = new HashMap<>();
	params.put( EParamType.NET_PORT.getId(), ( 0 < _args.length) ? _args[0] : null);
	EProcResult result = service.init( params, ( _masterId, _sn, _data) -> System.out.write( _data, 0, _data.length));
	if ( EProcResult.OK != result)
	{
		System.out.println( "init: " + result);
		System.exit( 1);
	}

	String masterId = ( 1 < _args.length) ? _args[1] : "master";
	System.out.println( "up " + masterId + ": " + service.up( masterId));

	BufferedReader input = new BufferedReader( new InputStreamReader( System.in));
	for ( String line; null != ( line = input.readLine());)
	{
		result = service.send( masterId, ( line + "\n").getBytes());
		if ( EProcResult.OK != result)
			System.out.println( "send: " + result);
	}

	service.down( masterId);
	service.disable();
}
}
