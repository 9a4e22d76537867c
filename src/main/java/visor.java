import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

/** Faz o papel do navegador: carrega uma applet numa janela.
 *  Uso: java -cp target/classes visor [classe da applet] [host do servidor]
 */
public class visor implements AppletStub {

    // code base da applet: as applets conectam em getCodeBase().getHost()
    URL base;

    public visor( String host ) throws MalformedURLException {
        // A host given as "name:port" keeps the port in the URL, but getHost() returns only the
        // name.
        base = new URL( "http://" + host + "/" );
    }

    public boolean isActive() { return true; }

    public URL getDocumentBase() { return base; }

    public URL getCodeBase() { return base; }

    /**
     * Every parameter reads as null.
     */
    public String getParameter( String name ) { return null; }

    /**
     * With no context, any applet call through getAppletContext() throws NullPointerException.
     */
    public AppletContext getAppletContext() { return null; }

    public void appletResize( int width, int height ) { }

    /** Cria a applet pelo nome da classe, com o code base no host do servidor. */
    static Applet carrega( String classe, String host ) throws Exception {
        Applet applet = (Applet) Class.forName( classe ).getDeclaredConstructor().newInstance();
        // The stub must be set before init, since getCodeBase() goes through it.
        applet.setStub( new visor( host ) );
        return applet;
    }

    public static void main( String[] args ) throws Exception {
        String classe = args.length > 0 ? args[0] : "principal10";
        final Applet applet = carrega( classe, args.length > 1 ? args[1] : "localhost" );

        Frame janela = new Frame( classe );
        janela.add( applet );
        janela.setSize( 640, 480 );
        // fechar a janela termina a applet como o navegador faz
        janela.addWindowListener( new WindowAdapter() {
            public void windowClosing( WindowEvent e ) {
                try {
                    applet.stop();
                    applet.destroy();
                } finally {
                    // Runs even if stop or destroy throws, so closing the window always ends the
                    // JVM.
                    System.exit( 0 );
                }
            }
        });
        applet.init();
        applet.start();
        janela.setVisible( true );
    }

} // visor
