/* Substituto simples do servidor de controle, só para usar as applets sem a oficina: não comanda
 * máquina nenhuma. Escuta em localhost nas portas 8088 (comandos, envio de programa, backup),
 * 8089 (tocha) e 8090 (seleção de programa), uma thread por conexão, imprime cada linha recebida
 * e guarda um só estado da máquina, em memória, para todas as conexões.
 * Uso: java stubs/servidor.java
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class servidor {

    static final List<String> COMANDOS = List.of( "start", "CE", "stop", "bloqcnc", "manual",
        "libcnc", "zeroX", "ref", "zeroY", "execcont", "emergencia" );
    static final Pattern LINHA_O = Pattern.compile( "O(\\d{1,9})" );

    // estado da máquina: programas pelo número, o selecionado e a posição da tocha
    static final TreeMap<Integer, String> programas = new TreeMap<>();
    static Integer selecionado;
    static int x, y, z;

    public static void main( String[] args ) throws IOException {
        for( int porta : new int[] { 8088, 8089, 8090 } ) {
            ServerSocket servidor = new ServerSocket( porta, 50, InetAddress.getLoopbackAddress() );
            new Thread( () -> aceita( servidor, porta ) ).start();
            System.out.println( "Escutando na porta " + porta );
        }
    }

    static void aceita( ServerSocket servidor, int porta ) {
        while( true ) {
            try {
                Socket conexao = servidor.accept();
                new Thread( () -> atende( conexao, porta ) ).start();
            } catch( IOException err ) {
                err.printStackTrace();
            }
        }
    }

    static void atende( Socket conexao, int porta ) {
        try( conexao ) {
            BufferedReader in = new BufferedReader(
                new InputStreamReader( conexao.getInputStream(), StandardCharsets.ISO_8859_1 ) );
            OutputStream out = conexao.getOutputStream();
            for( String linha; ( linha = in.readLine() ) != null; ) {
                System.out.println( porta + ": " + linha );
                if( linha.equals( "bye" ) || ( porta == 8090 && linha.equals( "b" ) ) )
                    break;
                if( porta == 8089 ) {
                    tocha( linha );
                    continue;
                }
                String resposta = maquina( linha, in );
                if( resposta != null ) {
                    out.write( resposta.getBytes( StandardCharsets.ISO_8859_1 ) );
                    out.flush();
                }
            }
        } catch( IOException err ) {
            System.out.println( porta + ": " + err );
        }
    }

    // Move a tocha um passo; as applets não leem resposta.
    static synchronized void tocha( String linha ) {
        switch( linha ) {
            case "front": y++; break;
            case "rear": y--; break;
            case "right": x++; break;
            case "left": x--; break;
            case "up": z++; break;
            case "down": z--; break;
            default: return;
        }
        System.out.println( "tocha " + linha + ": x=" + x + " y=" + y + " z=" + z );
    }

    static String maquina( String linha, BufferedReader in ) throws IOException {
        if( linha.equals( "teste remoto" ) )
            return null;
        if( COMANDOS.contains( linha ) )
            return resposta( linha + ": ok" );
        synchronized( programas ) {
            if( linha.equals( "status" ) )
                return resposta( "selecionado: " + ( selecionado == null ? "nenhum" : selecionado )
                    + "; programas: " + numeros() );
            if( linha.equals( "s" ) || linha.equals( "selec" ) )
                return resposta( "programas: " + numeros() );
            if( linha.equals( "backup" ) )
                return backup();
            if( linha.matches( "\\d{1,9}(e|ent)?" ) ) {
                Integer numero = Integer.valueOf( linha.replaceAll( "\\D", "" ) );
                if( !programas.containsKey( numero ) )
                    return resposta( "programa " + numero + " nao existe" );
                selecionado = numero;
                return resposta( "programa " + numero + " selecionado" );
            }
        }
        // o resto é um programa, com as linhas que chegaram junto (a applet o manda numa escrita)
        List<String> linhas = new ArrayList<>( List.of( linha ) );
        while( in.ready() ) {
            linhas.add( in.readLine() );
            System.out.println( "    " + linhas.get( linhas.size() - 1 ) );
        }
        for( String l : linhas ) {
            Matcher m = LINHA_O.matcher( l.trim() );
            if( m.lookingAt() ) {
                Integer numero = Integer.valueOf( m.group( 1 ) );
                synchronized( programas ) {
                    programas.put( numero, String.join( "\n", linhas ) + "\n" );
                }
                return resposta( "programa " + numero + " recebido: " + linhas.size() + " linhas" );
            }
        }
        return resposta( "programa sem linha O, nao guardado" );
    }

    static String numeros() {
        return programas.isEmpty() ? "nenhum" : programas.keySet().toString().replaceAll( "[\\[\\],]", "" );
    }

    // Uma linha que get() lê inteira: menos de 100 bytes, terminada em '\n'.
    static String resposta( String texto ) {
        return ( texto.length() > 98 ? texto.substring( 0, 98 ) : texto ) + "\n";
    }

    // Blocos de 99 bytes de texto e um '\n', o último completado com espaços, e um '\n' sozinho
    // que termina a leitura da applet.
    static String backup() {
        StringBuilder texto = new StringBuilder( String.join( "", programas.values() ) );
        while( texto.length() % 99 != 0 )
            texto.append( ' ' );
        StringBuilder blocos = new StringBuilder();
        for( int i = 0; i < texto.length(); i += 99 )
            blocos.append( texto, i, i + 99 ).append( '\n' );
        return blocos.append( '\n' ).toString();
    }

} // servidor
