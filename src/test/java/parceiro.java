import java.applet.Applet;
import java.awt.Button;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/** Par dos testes no lugar do servidor de controle: escuta numa porta de localhost,
 *  guarda as linhas recebidas e responde a cada uma o texto que a função der (nada se null).
 */
class parceiro implements AutoCloseable {

    ServerSocket servidor;
    /**
     * Connection threads add while the test thread reads.
     */
    BlockingQueue<String> linhas = new LinkedBlockingQueue<>();
    /**
     * The accept thread adds while close() iterates.
     */
    List<Socket> conexoes = new CopyOnWriteArrayList<>();
    Thread aceita;

    parceiro( int porta, Function<String, String> resposta ) throws IOException {
        servidor = new ServerSocket( porta, 50, InetAddress.getLoopbackAddress() );
        aceita = new Thread( () -> {
            try {
                while( true ) {
                    // Closing the server socket makes accept throw, which ends this loop.
                    Socket conexao = servidor.accept();
                    conexoes.add( conexao );
                    new Thread( () -> atende( conexao, resposta ) ).start();
                }
            } catch( IOException fim ) { }
        } );
        aceita.start();
    }

    void atende( Socket conexao, Function<String, String> resposta ) {
        try {
            BufferedReader in = new BufferedReader(
                new InputStreamReader( conexao.getInputStream(), StandardCharsets.ISO_8859_1 ) );
            OutputStream out = conexao.getOutputStream();
            for( String linha; ( linha = in.readLine() ) != null; ) {
                // Queued before the reply is written, so once the applet has the reply the line is
                // already here.
                linhas.add( linha );
                String texto = resposta.apply( linha );
                if( texto != null ) {
                    out.write( texto.getBytes( StandardCharsets.ISO_8859_1 ) );
                    out.flush();
                }
            }
        } catch( IOException fim ) { }
    }

    /** A próxima linha recebida, esperando até 5 segundos. */
    String proxima() throws InterruptedException {
        // Gives null after the timeout, so a missing line fails the assertion instead of hanging.
        return linhas.poll( 5, TimeUnit.SECONDS );
    }

    public void close() throws Exception {
        // a porta só se libera quando a thread sai do accept
        servidor.close();
        aceita.join();
        // Closing each connection makes its readLine throw and ends its thread.
        for( Socket conexao : conexoes )
            conexao.close();
    }

    /** Cria a applet pelo visor e a inicia. */
    static Applet abre( String classe ) throws Exception {
        Applet applet = visor.carrega( classe, "localhost" );
        applet.init();
        return applet;
    }

    static Object campo( Applet applet, String nome ) throws Exception {
        // Without setAccessible, only fields visible from the default package can be read.
        return applet.getClass().getDeclaredField( nome ).get( applet );
    }

    /** O botão de controle com esse rótulo. */
    static Button botao( Applet applet, String rotulo ) throws Exception {
        for( Button b : (Button[]) campo( applet, "controlButtons" ) )
            if( b != null && b.getLabel().equals( rotulo ) )
                return b;
        throw new AssertionError( "sem botão " + rotulo );
    }

    /** Dispara o evento que um clique no botão dispara. */
    static void clica( Object botao ) {
        Button b = (Button) botao;
        // Listeners run on this thread before dispatchEvent returns, so results can be checked
        // right after.
        b.dispatchEvent( new ActionEvent( b, ActionEvent.ACTION_PERFORMED, b.getLabel() ) );
    }
}
