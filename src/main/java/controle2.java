import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/** Applet de Controle da Tocha.
 */
public class controle2 extends Applet {

    // definição dos Buttons
    static String[] stringButtons = { 
        "", "FRONT", "",
        "UP", "LEFT", "",
        "RIGHT", "", "",
        "REAR", "", "DOWN" 
    };
    
    /**
     * Twelve slots fill the 3x4 grid row by row, four per row, so the three-per-line layout of
     * stringButtons is not what appears on screen.
     */
    Button[] controlButtons = new Button[12];
    // Label de status de conexão
    Label controlLabel;
    // Panels
    Panel principal, family;
    
    // comunicação com o servidor
    SocketIO connection;
    boolean inUse = false; // p/ saber se o servidor está em uso
    
    public void init() {
        controlLabel = new Label( "Applet de Controle da Tocha. " );        
        // estabelece uma conexão com o Servidor de Controle, na porta 8089
        try {
            connection = new SocketIO( getCodeBase().getHost(), 8089 );
            connection.send( "teste remoto" );
            controlLabel.setText( "Applet de Controle da Tocha. Conectado ao servidor de Controle." );
        } catch( IOException err ) {
            controlLabel.setText( "Erro ao conectar servidor." );
        }
       
        // monta o painel principal
        principal = new Panel( new BorderLayout( 2, 2 ) );
        // cria a interface com os botões
        family = new Panel( new GridLayout( 3, 4 ) );
        for (int i = 0; i < 12; i++) {
            controlButtons[i] = new Button( stringButtons[i] );
            controlButtons[i].addActionListener( new EventButton( i ) );
            // These indices have empty labels and show a blank Label instead. Their Button objects
            // are built but never added, so they cannot fire.
            if( i != 0 && i != 2 && i != 5 && i != 7 && i != 8 && i != 10 )
                family.add( controlButtons[i] );
            else
                family.add( new Label( " " ) );
        }
        principal.add( family, BorderLayout.SOUTH );
        principal.add( controlLabel, BorderLayout.CENTER );
        setLayout( new GridLayout( 1, 1 ) );
        add( principal );
    }
    
    public void destroy() {
        // libera a conexão ao sair; se init não conectou, não há o que liberar
        if( connection == null )
            return;
        try {
            // "bye" goes out before close so the server is told before the socket drops. Only
            // IOException is caught.
            connection.send( "bye" );
            connection.close();
        } catch( IOException err ) {
            System.err.println( "Erro com o servidor" );
        }
    }
 
    // Classe interna que trata os eventos de botão
    class EventButton implements ActionListener {
        
        int i;
        
        EventButton( int indice ) { i = indice; }

        public void actionPerformed( ActionEvent e ) {
            String cmd = "";
            // Only indices of added buttons reach here; each sends its lowercase direction word.
            switch( i ) {
                case 1:
                    cmd = "front";
                    break;
                case 3:
                    cmd = "up";
                    break;
                case 4:
                    cmd = "left";
                    break;
                case 6:
                    cmd = "right";
                    break;
                case 9:
                    cmd = "rear";
                    break;
                case 11:
                    cmd = "down";
                    break;
            }
	 try {
	        connection.send(cmd);
		System.out.println("command");
	}
	catch(Exception er) {
	        // Any failure, not only a busy server, shows this text and sets inUse.
	        controlLabel.setText("Erro: Servidor em uso.");
    	        inUse = true;
                er.printStackTrace();
	}
        }
    }

} // controle2
