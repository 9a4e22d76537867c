/*
 * Tests the CNC applets principal6, principal8, principal9 and principal10 against two fake
 * servers, made fresh for each test on ports 8088 and 8090 and both answering through responde.
 * Each test opens an applet with parceiro.abre, clicks buttons and fills fields reached by
 * reflection, then checks the lines the servers queued and the text the applet shows.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/** Applets de controle da máquina CNC, portas 8088 e 8090. */
public class principalTest {

    // listagem de backup: dois blocos de 99 bytes, o último completado com espaços
    static final String LISTAGEM = String.format( "%-198s", "O0012\nG00 X1\nM30\nO0034\nM30\n" );

    parceiro comandos, selecao;

    // responde como o servidor: blocos de 100 bytes no backup, uma linha ao resto
    static String responde( String linha ) {
        switch( linha ) {
            // The connection line, the closing lines and program lines before M30 get no reply, so
            // a sent program is answered once, at M30.
            case "teste remoto": case "bye": case "b": case "O0012": case "G00 X1":
                return null;
            case "M30":
                return "programa 12 recebido\n";
            case "backup":
                // LISTAGEM is 198 characters, so this gives two 99-character blocks each ended by
                // a newline, then a lone newline, the layout servidor.backup builds.
                return LISTAGEM.substring( 0, 99 ) + "\n" + LISTAGEM.substring( 99 ) + "\n\n";
        }
        // Every other line, commands and selection lines alike, is echoed with ": ok"; "start"
        // gets "start: ok".
        return linha + ": ok\n";
    }

    @BeforeEach
    void abreServidor() throws Exception {
        comandos = new parceiro( 8088, principalTest::responde );
        selecao = new parceiro( 8090, principalTest::responde );
    }

    @AfterEach
    void fechaServidor() throws Exception {
        comandos.close();
        selecao.close();
    }

    static String rotulo( Applet applet ) throws Exception {
        // Reads the text of the Label held in the applet's controlLabel field.
        return ( (Label) parceiro.campo( applet, "controlLabel" ) ).getText();
    }

    @Test
    void comando() throws Exception {
        Applet applet = parceiro.abre( "principal10" );
        parceiro.clica( parceiro.botao( applet, "START" ) );
        assertEquals( List.of( "teste remoto", "start" ), new ArrayList<>( comandos.linhas ) );
        assertEquals( "start: ok", rotulo( applet ) );
    }

    @Test
    void enviaPrograma() throws Exception {
        Applet applet = parceiro.abre( "principal10" );
        parceiro.clica( parceiro.botao( applet, "Enviar Programa" ) );
        ( (TextArea) parceiro.campo( applet, "areatexto" ) ).setText( "O0012\nG00 X1\nM30" );
        parceiro.clica( parceiro.campo( applet, "botaoenv" ) );
        assertEquals( List.of( "teste remoto", "O0012", "G00 X1", "M30" ), new ArrayList<>( comandos.linhas ) );
        assertEquals( "programa 12 recebido", rotulo( applet ) );
        // After the send, the Panel in field principal must be visible.
        assertTrue( ( (Panel) parceiro.campo( applet, "principal" ) ).isVisible() );
    }

    // cada versão seleciona do seu jeito: pedido, depois o número com o sufixo
    @ParameterizedTest
    @CsvSource( { "principal6, 8088, selec, ent", "principal8, 8090, s, e",
                  "principal9, 8090, s, e", "principal10, 8090, s, ''" } )
    void selecionaDuasVezes( String classe, int porta, String pedido, String sufixo ) throws Exception {
        Applet applet = parceiro.abre( classe );
        for( String numero : new String[] { "12", "34" } ) {
            parceiro.clica( parceiro.botao( applet, "Selecionar Programa" ) );
            ( (TextField) parceiro.campo( applet, "texto" ) ).setText( numero );
            parceiro.clica( parceiro.campo( applet, "botaoexec" ) );
            // The number with its suffix reaches responde's default case, so principal6 typing 12
            // must show "12ent: ok" and principal10 "12: ok".
            assertEquals( numero + sufixo + ": ok", rotulo( applet ) );
        }
        List<String> recebidas = new ArrayList<>( ( porta == 8088 ? comandos : selecao ).linhas );
        // removeAll drops every copy of "teste remoto" and "b", leaving only request and number
        // lines; for principal8 that is s, 12e, s, 34e.
        recebidas.removeAll( List.of( "teste remoto", "b" ) );
        assertEquals( List.of( pedido, "12" + sufixo, pedido, "34" + sufixo ), recebidas );
    }

    // dois backups seguidos mostram a listagem inteira, uma vez só
    @ParameterizedTest
    @ValueSource( strings = { "principal6", "principal8", "principal9", "principal10" } )
    void backup( String classe ) throws Exception {
        Applet applet = parceiro.abre( classe );
        for( int vez = 0; vez < 2; vez++ ) {
            parceiro.clica( parceiro.botao( applet, "Backup" ) );
            // Both times the area must hold exactly the 198 characters, padding spaces kept and
            // block newlines dropped, so the second backup neither appends to nor repeats the
            // first.
            assertEquals( LISTAGEM, ( (TextArea) parceiro.campo( applet, "areabackup" ) ).getText() );
        }
    }

    // sem servidor, cada troca mostra o erro, não a resposta anterior
    @ParameterizedTest
    @ValueSource( strings = { "principal6", "principal8", "principal9", "principal10" } )
    void semServidor( String classe ) throws Exception {
        // Closing both servers before the applet opens makes its connection fail, so the label
        // shows the connection error.
        fechaServidor();
        Applet applet = parceiro.abre( classe );
        assertEquals( "Erro ao conectar servidor.", rotulo( applet ) );
        for( Object botao : new Object[] { parceiro.botao( applet, "START" ),
                parceiro.botao( applet, "Selecionar Programa" ),
                parceiro.campo( applet, "botaoenv" ), parceiro.campo( applet, "botaoexec" ) } ) {
            parceiro.clica( botao );
            // Each click must replace the label with this error, not leave an earlier text.
            assertEquals( "Erro: Servidor em uso.", rotulo( applet ) );
        }
    }
}
