/*
 * Opens each torch applet against a fake server on port 8089 that records lines and never replies,
 * clicks every direction button and checks that its word arrives, then checks that destroy sends
 * "bye".
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.applet.Applet;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Applets de controle da tocha, porta 8089. */
public class controleTest {

    @ParameterizedTest
    @ValueSource( strings = { "controle2", "controle3" } )
    void moveTocha( String classe ) throws Exception {
        try( parceiro tocha = new parceiro( 8089, linha -> null ) ) {
            Applet applet = parceiro.abre( classe );
            assertEquals( "teste remoto", tocha.proxima() );
            for( String palavra : new String[] { "front", "up", "left", "right", "rear", "down" } ) {
                // Each button's label is the uppercase form of the word the server must receive.
                parceiro.clica( parceiro.botao( applet, palavra.toUpperCase() ) );
                assertEquals( palavra, tocha.proxima() );
            }
            applet.destroy();
            assertEquals( "bye", tocha.proxima() );
        }
    }
}
