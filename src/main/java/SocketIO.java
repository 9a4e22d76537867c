import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

/** Abre uma conexão socket com o host e a porta dados.
 */
public class SocketIO { 

    Socket socket;
    BufferedOutputStream out;
    BufferedInputStream in;
    String str;
    boolean connected = true;
    boolean flushIO;
    
    // Faz um buffer de 100 bytes
    byte[] inbyte = new byte[100], outbyte = new byte[100];
    
    /** Cria um objeto socket com flush em cada send.
     */
    public SocketIO( String host, int port ) 
        throws UnknownHostException, IOException {
        // Flushing after every send is the default, so each message leaves at once.
        this( host, port, true );
    }
    
    /** Cria um objeto socket; o flush em cada send é opcional.
     */
    public SocketIO( String host, int port, boolean f )
        throws UnknownHostException, IOException {
        // With f false, sent bytes wait in the output buffer until it fills or the stream is
        // flushed or closed.
        this.flushIO = f;
        // cria o socket TCP
        socket = new Socket( host, port );
        // define os streams
        out = new BufferedOutputStream( socket.getOutputStream() );
        in = new BufferedInputStream( socket.getInputStream() );
    }
    
    /** Envia a string via socket, terminada por '\n', e faz flush (se especificado ao construir). 
     */
    public synchronized void send( String message ) throws IOException {
        // The server sees one message per line; the newline ends it.
        message = message + '\n';
        outbyte = message.getBytes();
	out.write( outbyte, 0, outbyte.length );
	if ( flushIO )
	    out.flush();
    }

    /** Trata a entrada do socket.
     */
    public synchronized String get() throws IOException {
        // Blocks until at least one byte arrives and takes at most 100; longer replies come over
        // several calls.
        int n = in.read( inbyte );
	str = new String( inbyte );
	// The last byte of the chunk is dropped as the terminator, so a one-byte read returns "". At
	// end of stream n is -1 and substring throws.
	str = str.substring( 0, n-1 );
        return str;
    }
    
    public InputStream getInputStream() { return in; }
    
    public OutputStream getOutputStream() { return out; }
    
    public Socket getSocket() { return socket; }

    public synchronized void close() throws IOException {
        in.close();
	out.close();
	socket.close();
    }
    
    /** Retorna a descrição textual do objeto.
     */ 
    public String toString() {
        return "Socket: " + socket.toString() + "\n" 
            + "Input: " + in.toString() + "\n" 
            + "Output: " + out.toString();
    }
    
} // SocketIO
