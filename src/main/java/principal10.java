import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.UnknownHostException;

/** Applet de controle da máquina CNC.
 */
public class principal10 extends Applet {

    // definição dos Buttons
    static String[] stringButtons = { 
        "START", "CE", "STOP", "BloqCNC", "Modo Manual", "LibCNC", "Zerar X",
        "Referenciar", "Zerar Y","Enviar Programa", "Exec. Continua", "Selecionar Programa",
        "Status", "Backup", "EMERGENCIA !!!"
    };
    
    Button botaoenv, botaoexec, botbackup;
    Button[] controlButtons = new Button[16];
    Panel family, principal, enviar, executar, backup, master;
    CardLayout card = new CardLayout();
    Label controlLabel;
    Label StatusBackup = new Label("Aguarde...");

    // comunicação com o servidor
    SocketIO connection;
    /**
     * Second link, on port 8090, used only for program selection: opened in case 11, closed by
     * ExecButton.
     */
    SocketIO connectionselec;
    TextField[] setupText = new TextField[1];
    TextField texto;
    TextArea areatexto;
    TextArea areabackup;
    String sbackup ="";
    
    public void init() {
        controlLabel = new Label( "Conectando com o servidor..." );
        
        // estabelece uma conexão com o Servidor de Controle
        try {
            connection = new SocketIO( getCodeBase().getHost(), 8088 );
            connection.send( "teste remoto" );
            controlLabel.setText( "Conectado ao servidor." );
         
        } catch (UnknownHostException err) {
            System.err.println( "Erro na URL do servidor." );
            controlLabel.setText( "Erro na URL do servidor." );
        } catch (IOException err) {
            err.printStackTrace();
            System.err.println( "Erro ao conectar servidor." );
            controlLabel.setText( "Erro ao conectar servidor." );
        }
        
        // monta o painel principal
        principal = new Panel( new BorderLayout( 2, 2 ) );
        // cria a interface com os botões
        family = new Panel( new GridLayout( 5, 3, 1, 1 ) );
        // Fifteen buttons fill the 5x3 grid row by row, three per row. The index passed to
        // EventButton is the switch key below, so it must stay aligned with stringButtons.
        for(int i = 0; i < 15; i++) {
            controlButtons[i] = new Button( stringButtons[i] );
            controlButtons[i].addActionListener( new EventButton( i ) );
            family.add( controlButtons[i] );
        }
        principal.add( family, BorderLayout.CENTER );
        principal.add( controlLabel, BorderLayout.SOUTH );
        //Painel de enviar
        enviar = new Panel(new BorderLayout(3, 1));
        enviar.add(new Label("Edite ou cole o Programa a enviar no campo abaixo."), BorderLayout.NORTH);
        areatexto = new TextArea(10, 40);
        enviar.add(areatexto, BorderLayout.CENTER);
        botaoenv = new Button("ENVIAR PROGRAMA");
        enviar.add(botaoenv, BorderLayout.SOUTH);
        botaoenv.addActionListener( new EnvButton() );
        //Painel de executar
        executar = new Panel(new BorderLayout(3, 1));
        executar.add(new Label("Digite o Número do programa a selecionar."), BorderLayout.NORTH);
        texto = new TextField(4);
        executar.add(texto, BorderLayout.CENTER);
        botaoexec = new Button("SELECIONAR PROGRAMA");
        executar.add(botaoexec, BorderLayout.SOUTH);
        botaoexec.addActionListener( new ExecButton() );
	    //Painel de Backup
	backup = new Panel(new BorderLayout(3, 1));
        backup.add(StatusBackup, BorderLayout.NORTH);
        areabackup = new TextArea(sbackup,130,130);
        backup.add(areabackup, BorderLayout.CENTER);
        botbackup = new Button("VOLTAR");
        backup.add(botbackup, BorderLayout.SOUTH);
        botbackup.addActionListener( new VoltButton() );
	    //Painel mestre
        master = new Panel( card );
        // These card names must match the strings passed to card.show.
        master.add(principal,"principal");
        master.add(enviar,"enviar");
        master.add(executar,"executar");
	master.add(backup,"backup");
        card.show( master, "principal" );

        setLayout( new GridLayout( 1, 1 ) );
        add( master );
    }
    
    public void destroy() {
        // libera a conexão ao sair; se init não conectou, não há o que liberar
        if( connection == null )
            return;
        try {
            connection.send( "bye" );
            connection.close();
        } catch( IOException err ) {
            System.err.println( "Erro com o servidor" );
        }
    }
 
    // Classe interna que trata os eventos de botão.
    // Envia comandos com o nome do botão em si.
    class EventButton implements ActionListener {
        
        /**
         * One listener per button, so status outlives a click. If an exchange fails, status takes
         * the error text, which the label then shows.
         */
        int i; String status = "",lido="";
        
        EventButton( int indice ) { i = indice; }

        public void actionPerformed( ActionEvent e ) {
            String cmd = "";
            switch( i ) {
                case 0:
                        cmd = "start";
                        break;
                case 1:
                        cmd = "CE";
                        break;
                case 2:
                        cmd = "stop";
                        break;
                case 3:
                        cmd = "bloqcnc";
                        break;
                case 4:
                        cmd = "manual";
                        break;
                 case 5:
                        cmd = "libcnc";
                        break;
                 case 6:
                        cmd = "zeroX";
                        break;
                 case 7:
                        cmd = "ref";
                        break;
                 case 8:
                        cmd = "zeroY";
                        break;
                 case 9:
                        // Only switches card. Nothing is sent until ENVIAR PROGRAMA is pressed.
                        card.show( master, "enviar" );
                        break;
                 case 10:
                        cmd = "execcont";
                        break;
                 case 11:
                        cmd = "s";
	                try {
	                        // each selection opens the link that ExecButton closes
	                        connectionselec = new SocketIO( getCodeBase().getHost(), 8090 );
	                        connectionselec.send( "teste remoto" );
	         	        connectionselec.send(cmd);
				// Waits 2000 ms before reading one reply. This runs on the AWT event thread, so
				// the applet does not repaint meanwhile.
				Thread.sleep(2000);
				status = connectionselec.get();
				System.out.println(cmd);
				}
			catch(Exception er) {
	      		        status = "Erro: Servidor em uso.";
                    		er.printStackTrace();
			}
                        card.show( master, "executar" );
                        break;
                 case 12:
                        cmd = "status";
                        break;
                 case 13:
                        cmd = "backup";
                        sbackup = "";
                        card.show( master, "backup");
			try {
	         	        connection.send(cmd);
				Thread.sleep(4000);
				lido = connection.get();
				// Reads until get() returns "", which is a read of exactly one byte. sbackup was
				// emptied above, so each backup shows only its own listing.
				while(!lido.equals("")){
					sbackup = sbackup + lido ;
					lido = connection.get();
				} 
				StatusBackup.setText("Programas existentes na máquina.");
			 }
		 	catch(Exception er) {
	      		        StatusBackup.setText("Erro: Servidor em uso.");
                    		er.printStackTrace();
			 }
			areabackup.setText(sbackup); 
                        break;
                 case 14:
                        cmd = "emergencia";
                        break;
            }
	 // Cases 9, 11 and 13 did their own work above. The rest send cmd on the command link and wait
	 // 1500 ms for one reply.
	 if(i != 9 && i != 11 && i != 13){
		try {
	 	        connection.send(cmd);
			Thread.sleep(1500);
			status = connection.get();
			System.out.println(cmd);
		}
		catch(Exception er) {
	  	        status = "Erro: Servidor em uso.";
                	er.printStackTrace();
		}
	} 
       
        controlLabel.setText( status );
        }
    }
	
	//Classe Interna que envia o texto digitado
	class ExecButton implements ActionListener{
		public void actionPerformed( ActionEvent e ){
		String cmd = "e", status = "";
			try{
				// The typed number goes on the selection link, then "b" is sent and the link is
				// closed. case 11 opens it again for the next selection.
				connectionselec.send(texto.getText());
				Thread.sleep(1500);
				status = connectionselec.get();
				System.out.println(cmd);
				cmd = "b";
				connectionselec.send(cmd);
                		connectionselec.close();
			}
			catch(Exception er){
				status = "Erro: Servidor em uso.";
    				er.printStackTrace();
			}
        	controlLabel.setText(status);
		card.show( master, "principal" );
		}
	}
	
	//Classe interna que envia o texto digitado
	class EnvButton implements ActionListener{
		public void actionPerformed( ActionEvent e ){
		String cmd = "", status = "";
			try{
				// The whole text area goes as one message. send adds a final newline, and newlines
				// inside it split it into lines for the server.
				connection.send(areatexto.getText());
				Thread.sleep(2000);
				status = connection.get();
				System.out.println(cmd);
			}
			catch(Exception er){
				status = "Erro: Servidor em uso.";
    				er.printStackTrace();
			}
		controlLabel.setText(status);
		card.show( master, "principal" );
		}
	}
	
	//CLasse interna que volta para o Panel principal
	class VoltButton implements ActionListener{
		public void actionPerformed( ActionEvent e ){
			// Returns to the button panel without sending anything.
			card.show(master,"principal");
		}
	}
    
} // principal10
