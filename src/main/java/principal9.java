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

/**
 * Same applet as principal8, except that the selection connection is opened when "Selecionar
 * Programa" is pressed and closed after a program is chosen, and destroy closes only the command
 * connection.
 */
public class principal9 extends Applet {

  
  /**
   * The position of each label is the index given to its EventButton, so reordering this list
   * changes which command each button sends.
   */
  static String[] stringButtons={"START","CE","STOP","BloqCNC","Modo Manual","LibCNC","Zerar X","Referenciar","Zerar Y","Enviar Programa","Exec. Continua","Selecionar Programa","Status","Backup","EMERGENCIA !!!"};
  Button botaoenv,botaoexec,botbackup;
  Button controlButtons[]=new Button[16];
  Panel family,principal,enviar,executar,backup,master;
  CardLayout card=new CardLayout();
  Label controlLabel;
  Label StatusBackup= new Label("Aguarde...");
  SocketIO connection; 
  SocketIO connectionselec;
  TextField setupText[]=new TextField[1];
  TextField texto;
  TextArea areatexto,areabackup; 
  String sbackup="";
  
  public void init() {

    //Cria um objeto de convexão com servidor:
    controlLabel= new Label("Conectando com o servidor...");
    try {
      // Port 8088 carries commands, uploads and backup. The selection link on 8090 is opened in
      // case 11, for each selection.
      connection= new SocketIO(getCodeBase().getHost(),8088);
			connection.send("teste remoto");
			controlLabel.setText("Conectado ao servidor.");
      
      
    } 
    catch (UnknownHostException e) {
      System.err.println("Erro na URL do servidor.");
      controlLabel.setText("Erro na URL do servidor.");
		} 
		catch (IOException e) {
			e.printStackTrace();
			System.err.println("Erro ao conectar servidor.");
			controlLabel.setText("Erro ao conectar servidor.");
		}
		
    // Subpane para os botões de controle.
    int i=0;
    principal=new Panel(new BorderLayout(2,2));
    // A 5 by 3 grid holds exactly the 15 control buttons.
    family=new Panel(new GridLayout(5,3,1,1));
    for (i=0;i<15;i++) {
      controlButtons[i]=new Button(stringButtons[i]);
      controlButtons[i].addActionListener(new EventButton(i));
      family.add(controlButtons[i]);
    }
    principal.add(family,"Center");
    principal.add(controlLabel,"South");

    // Subpanel para escrever programa
    enviar=new Panel(new BorderLayout(3,1));
    enviar.add(new Label("Edite ou cole o Programa a enviar no campo abaixo."),"North");
    areatexto=new TextArea(10,40);
    enviar.add(areatexto,"Center");
    botaoenv= new Button("ENVIAR PROGRAMA");
    enviar.add(botaoenv,"South");
    botaoenv.addActionListener(new EnvButton());

    // Subpanel para executar programa
    executar=new Panel(new BorderLayout(3,1));
    executar.add(new Label("Digite o Número do programa a selecionar."),"North");
    texto= new TextField(4);
    executar.add(texto,"Center");
    botaoexec= new Button("SELECIONAR PROGRAMA");
    executar.add(botaoexec,"South");
    botaoexec.addActionListener(new ExecButton());
    
    //sub panel de backup
    backup= new Panel(new BorderLayout(3,1));
    backup.add(StatusBackup,"North");
    areabackup= new TextArea(sbackup,130,130);
    backup.add(areabackup,"Center");
    botbackup= new Button("VOLTAR");
    backup.add(botbackup,"South");
    botbackup.addActionListener(new VoltButton());
    
    //Panel geral
    master=new Panel(card);
    master.add(principal,"principal");
    master.add(enviar,"enviar");
    master.add(executar,"executar");
    master.add(backup,"backup");

    card.show(master,"principal");
    // Organiza os itens no layout da pagina.
    setLayout(new GridLayout(1,1));
    add(master);
  }
  
  /**
   * Only the command connection is ended here. The selection connection is ended in ExecButton.
   */
  public void destroy(){
    if(connection==null) return; // init não conectou
		try{
      connection.send("bye");
      connection.close();
    }
    catch (IOException e) {
    	System.err.println("Erro com o servidor");
		}
  }
  
  
  // Classe que recebe os eventos dos botões de controle da Applet.
  class EventButton implements ActionListener {
  	int i;
  	EventButton(int indice) {i=indice;}
  	String status="",lido="";
  	
    public void actionPerformed(ActionEvent e) {
    	
      String cmd="";
      switch(i) {
       case 0:
          	cmd="start";
          	break;
       case 1:
          	cmd="CE";
          	break;
       case 2:
          	cmd="stop";
          	break;
       case 3:
          	cmd="bloqcnc";
          	break;
       case 4:
          	cmd="manual";
          	break;
       case 5:
          	cmd="libcnc";
          	break;
       case 6:
          	cmd="zeroX";
          	break;
       case 7:
          	cmd="ref";
          	break;
       case 8:
          	cmd="zeroY";
          	break;
       case 9:
          	card.show(master,"enviar");
          	break;
       case 10:
          	cmd="execcont";
          	break;
       // Opens the selection connection and sends "s", leaving it open, so that ExecButton can
       // send the program number on it next.
       case 11:
          	cmd="s";
          	try {
              connectionselec= new SocketIO(getCodeBase().getHost(),8090);
              connectionselec.send("teste remoto");
              connectionselec.send(cmd);
              // Waits 2 seconds on the event thread before reading the reply.
              Thread.sleep(2000); //Delay de 2 segundos
            	status=connectionselec.get();
            	System.out.println(cmd);

            }
            catch (Exception e_) {
          	  status="Erro: Servidor em uso.";
          	  e_.printStackTrace();
            }
          	card.show(master,"executar");
          	break;
       case 12:
          	cmd="status";
          	break;
       // Appends backup chunks to sbackup, emptied first, until a read returns "", so each
       // press shows only its own listing.
       case 13:
          	cmd="backup";
          	sbackup="";
            card.show(master,"backup");
            try {
              connection.send(cmd);
              Thread.sleep(4000); //Delay de 4 segundos
            	lido=connection.get();	
            	
            	while(!lido.equals("")){
              	sbackup=sbackup+lido;
              	lido=connection.get();
              }	
              StatusBackup.setText("Programas existentes na máquina.");
            }
            catch (Exception e_) {
          	  StatusBackup.setText("Erro: Servidor em uso.");
          	  e_.printStackTrace();
            }
            areabackup.setText(sbackup);
            break;
       case 14:
          	cmd="emergencia";
          	break;
      }
      // Cases 9, 11 and 13 do their own handling, so only the plain commands are sent here.
      if(i!=9 && i!=11 && i!=13){
		    try {
            connection.send(cmd);
            Thread.sleep(1500); //Delay de 1.5 segundos
            status=connection.get();
            System.out.println(cmd);
          }
          catch (Exception e_) {
            status="Erro: Servidor em uso.";
          	e_.printStackTrace();
          }
      }
      // Shows the last reply this button got, or the error text if the exchange failed.
      controlLabel.setText(status);
      
    }
  }
  
  
  // Classe que recebe eventos do botão executar do sub-painel.
  class ExecButton implements ActionListener {
    
    /**
     * Sends the typed number followed by "e", such as "7e" for 7, then sends "b" and closes the
     * selection connection. The next selection opens it again in case 11.
     */
    public void actionPerformed(ActionEvent e) {
    	String cmd="e",resposta="";
    	try {
        connectionselec.send(texto.getText()+cmd);
        Thread.sleep(1500); //Delay de 1.5 segundos
        resposta=connectionselec.get();
        System.out.println(cmd);
        connectionselec.send("b");
        connectionselec.close();
      }catch (Exception e_) {
    	  resposta="Erro: Servidor em uso.";
    	  e_.printStackTrace();
      }
      controlLabel.setText(resposta);
      card.show(master,"principal");
    }
  }
  
  // Classe que recebe eventos dos botões de controle do sub-painel.
  class EnvButton implements ActionListener {
    
    /**
     * Sends the whole text area as one message, waits 2 seconds, then shows the reply and returns
     * to the control card.
     */
    public void actionPerformed(ActionEvent e) {
    	String cmd="",resposta="";
    	try {
        connection.send(areatexto.getText());
        Thread.sleep(2000); //Delay de 2 segundos
        resposta=connection.get();
        System.out.println(cmd);
      }catch (Exception e_) {
    	  resposta="Erro: Servidor em uso.";
    	  e_.printStackTrace();
      }
      controlLabel.setText(resposta);
      card.show(master,"principal");
    }
  }
  
  // Classe que implementa o botão voltar do sub-painel.
  class VoltButton implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      card.show(master,"principal");
    }
  }
  
  
}
