package pl.solletec.Libra.LibraPC.pbx.modem;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.RXTXHack;
import gnu.io.RXTXPort;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdesktop.swingx.util.OS;

import pl.solletec.Libra.LibraPC.panels.main.IConnectDisconnect;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.BinarySemaphore;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * The link to the pbx over the v.32 modem connection
 */
public final class V32PbxConnection extends ModemPbxConnection
{
  private SerialPort serialPort = null;
  private static boolean isRxTxInitiated = false;
  
  /**
   * Initializes RxTx lib, extract dll if needed and so on
   */
  public static void initRxTxLib()
  {
    if (isRxTxInitiated)
    {
      return;
    }
    
    if (OS.isWindows())
    {
      try
      {
        // The JVM's data model property picks the native library matching the running JVM, not the
        // operating system, since a 32-bit JVM cannot load a 64-bit DLL.
        String javaArch = System.getProperty("sun.arch.data.model");
        if ("64".equals(javaArch))
          extractDllFromJar("win64/", "rxtxSerial");
        else
          extractDllFromJar("win32/", "rxtxSerial");
      }
      catch (FileNotFoundException ex)
      {
        Logger.getLogger(V32PbxConnection.class.getName()).log(Level.SEVERE, null, ex);
      }
      catch (IOException ex)
      {
        Logger.getLogger(V32PbxConnection.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
    isRxTxInitiated = true;
  }

  /**
   * Listener reading data coming from the modem
   */
  public class SerialReader implements SerialPortEventListener 
  {
    private InputStream in;
    private byte[] buffer = new byte[1024];
    private int len = 0;

    public SerialReader(InputStream in) 
    {
      this.in = in;
    }
    
    @Override
    public void serialEvent(SerialPortEvent event) 
    {
      try
      {
        // The reader interprets incoming bytes by the connection state, so while connecting it
        // parses text lines and once online it passes raw bytes through.
        switch(state)
        {
          case CONNECT: // CONNECTING - WAITING FOR CONNECT
          {
            int data;
            boolean lineEnded = false;
            // Reads one line up to the newline, collecting it across data events; bytes beyond the
            // 1024-byte buffer are dropped, not split into a second line.
            while ( ( data = in.read()) > -1 )
            {
                if ( data == '\n' ) 
                {
                    lineEnded = true;
                    break;
                }
                if ( len < buffer.length )
                    buffer[len++] = (byte) data;
            }
            if (!lineEnded)
              break;
            String modemResponse = new String( buffer, 0, len );
            len = 0;
            if (!StringToolbox.isEmptyOrNull(modemResponse))
            {
              // A bare carriage return is the tail of a CR LF pair or an empty modem line;
              // skipping it without posting keeps the constructor waiting for a real response.
              if (modemResponse.equals("\r"))
                break;

              System.out.println("CONNECT modemResponse="+modemResponse);  
              connectResponse = modemResponse;
              // Only a response beginning with "CONNECT " marks the link active; any other text
              // such as a busy or no-carrier reply is kept in connectResponse for the failure
              // exception.
              if (modemResponse.startsWith("CONNECT "))
                  setModemActive(true);
            }
            // Wakes llConnect, which waits up to 60 s on this semaphore after dialling.
            v32SemObject.post(); 
          }
            break;
          case DATA:
            int data;
            
            while ( ( data = in.read()) > -1 )
            {
              // Each byte is queued as its own one-byte frame, so downstream code must reassemble
              // frames itself.
              rxFramesQueue.enqueue(new byte[]{(byte)data});
            }
            break;
          default:
            break;
        }
      } catch (IOException ex)
      {
        Logger.getLogger(V32PbxConnection.class.getName()).log(Level.SEVERE, null, ex);
      }
    }

  }
  
  /**
   * Thread to send data over the modem connection
   */
  public class SerialWriter implements Runnable 
  {
    private OutputStream out;
    
    private static final int BUFFER_SIZE = 8;
    private final byte[] buffer = new byte[BUFFER_SIZE];
    private int bufferIdx = 0;
    

    public SerialWriter(OutputStream out) 
    {
        this.out = out;
    }
    @Override
    public void run () 
    {
      try                
      {
        while(!Thread.currentThread().isInterrupted())
        {
          // The writer thread ends once the link is online and then dropped, or when interrupted
          // after a failed dial; while connecting it keeps polling even if the modem is inactive.
          if (state == V32PbxConnection.Transitions.DATA)
          {
            if (!isModemActive())
            {
              return;
            }
          }
          switch(state)
          {
            case CONNECT: // CONNECTING - SENDING CONNECT ORDER
            {
              // A return of -1 means the queue is empty; the thread polls every 50 ms instead of
              // blocking.
              int b = txFramesQueue.dequeue();
              if (b == -1)
              {
                try
                {
                  Thread.sleep(50);
                }
                catch (InterruptedException ex)
                {
                  Logger.getLogger(V32PbxConnection.class.getName()).log(Level.SEVERE, null, ex);
                  Thread.currentThread().interrupt();
                }
                continue;
              }              
              byte c = (byte)(b & 0xFF);
              out.write(c);
            }
              break;
            case DATA: // ONLINE - SENDING FRAMES
            {
              int b = -1;
              
              if (resetTxFramesQueueRequestFlag)
              {
                txFramesQueue.reset();
              }              
              
              // Acks are sent only between frames, so they are never spliced into the middle of a
              // frame being transmitted.
              if (isSilent)
              {
                b = txAcksQueue.dequeue();
              }
              if (b == -1)
              { 
                b = txFramesQueue.dequeue();
                if (b == -1)
                {
                  isSilent = true; // no frame data pending, acks may be sent

                }
                else
                {
                  // A 0x7E preceded by the 0x7D escape octet is payload, not a frame delimiter, so
                  // it must not flip the inside/outside-frame state.
                  if (!escapeOctet && ((b & 0xFF) == 0x7E))
                  { // unescaped 0x7E toggles between inside and outside of a frame
                    if (isSilent)
                    {
                      isSilent = false;
                    }
                    else
                    {
                      isSilent = true;
                    }
                  }
                  else
                    isSilent = false;
                  if ((b & 0xFF) == 0x7D)
                  {
                    escapeOctet = true;
                  }
                  else
                  {
                    escapeOctet = false;
                  }
                }
              }
              if (b == -1)
              {
                if (bufferIdx > 0)
                {
                  out.write(buffer, 0, bufferIdx);
                  bufferIdx = 0;
                }
                try
                {
                  Thread.sleep(50);
                }
                catch (InterruptedException ex)
                {
                  Logger.getLogger(V32PbxConnection.class.getName()).log(Level.SEVERE, null, ex);
                }
                continue;
              }

              byte c = (byte)(b & 0xFF);
              
              // Online bytes go out in blocks of 8; a trailing partial block is written once the
              // queues run empty.
              buffer[bufferIdx] = c;
              ++bufferIdx;
              if (bufferIdx == buffer.length)
              {
                out.write(buffer, 0, buffer.length);
                bufferIdx = 0;
              }
            }
              break;
            default:
              break;
          }
        }
      }
      catch ( IOException e ) 
      {
        Logger.getLogger(V32PbxConnection.class.getName()).log(Level.SEVERE, null, e);
      }
    }
  }

  /**
   * The states of pbx over v32 modem connection
   */
  private enum Transitions
  {
    /**
     * Connecting with remote modem 
     */
    CONNECT,
    
    /**
     * Immediately talking over the modem connection using pbx protocol 
     */
    DATA
  }
  
  /**
   * The current state
   */
  private Transitions state = V32PbxConnection.Transitions.CONNECT;
  
  /**
   * Provides thread synchronization during writing of the packets over the modem
   */
  private final BinarySemaphore v32SemObject = new BinarySemaphore();
  
  /**
   * The thread that writes data to the modem 
   */
  private Thread serialWriter = null;
  
  /**
   * The port identifier
   */
  private String port;
  
  /**
   * The transmission rate 
   */
  private int baudBase;

  /**
   * The response for the connect order
   */
  private String connectResponse = "";
  
  /**
   * The modem number of the server
   */
  private final String modemNumber;

  /**
   * Creates a new instance of V32PbxConnection, tries to connect to the server, 
   * may throw an exception about lack of the connection
   * 
   * @param modemNumber -- the modem number of the server
   * @param port -- the port identifier, e.g. on Windows it is COM1, on Linux /dev/ttyS0
   * @param baudBase -- the transmission rate
   * @param connectDisconnect
   * @throws PbxOperationException
   */
  public V32PbxConnection(
    String modemNumber, 
    String port, 
    int baudBase,
    IConnectDisconnect connectDisconnect) throws PbxOperationException
    
  {
    super(connectDisconnect);
    
    this.modemNumber = modemNumber;
    this.port = port;   
    this.baudBase = baudBase;
    
    initRxTxLib();
    
    // transferThread calls llConnect; the constructor blocks on transferSemObject until
    // that attempt finishes.
    transferThread.start();
    
    try
    {
      transferSemObject.pend();
    }
    catch (InterruptedException ex)
    {
      Logger.getLogger(ModemPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
    }
    
    if (isModemActive())
    {
      // The state switches to DATA before resetNonce so that its traffic goes through the framing
      // path of the writer thread.
      state = V32PbxConnection.Transitions.DATA;
      pingThread.start();
      try 
      {
        resetNonce();
      } 
      catch (PbxOperationException ex)
      {
        // Clearing the active flag lets the writer thread end before the exception propagates to
        // the caller.
        setModemActive(false);
        throw(ex);
      }
    }
    else
    {
      // A non-empty modem reply is reported as a modem-specific failure carrying that text;
      // otherwise no reply arrived at all.
      if (!StringToolbox.isEmptyOrNull(connectResponse))
      {
        throw new V32ModemConnectException("Couldn't connect", connectResponse);
      }
      else
      {
        throw new PbxOperationException("Couldn't connect");        
      }
    }
  }
  
  @Override
  public void activeDisconnect()
  {
    if (isModemActive())
    {
      try
      {
        sendPbxCommand("DISCONNECT");
      }
      catch (PbxOperationException e)
      {
      }
      // Clearing the flag stops the writer loop; the pend then waits for the transfer thread to
      // signal that teardown is complete.
      setModemActive(false);     
      try
      {
        transferSemObject.pend();
      }
      catch (InterruptedException ex)
      {
        Logger.getLogger(V32PbxConnection.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
  }  

  
  @Override
  protected void llConnect()
  {
    try
    {
      CommPortIdentifier portIdentifier = CommPortIdentifier.getPortIdentifier(port);

      if ( portIdentifier.isCurrentlyOwned() )
      {
        Logger.getLogger(V32PbxConnection.class.getName()).log(Level.SEVERE, "Port is currently in use.");
      }
      else
      {
        CommPort commPort = portIdentifier.open(this.getClass().getName(), 2000);

        if ( commPort instanceof SerialPort )
        {
          serialPort = (SerialPort) commPort;
          serialPort.setSerialPortParams(baudBase, 
            SerialPort.DATABITS_8, 
            SerialPort.STOPBITS_1, 
            SerialPort.PARITY_NONE);
          // Hardware RTS/CTS flow control in both directions; the CTS check below depends on the
          // modem driving that line.
          serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT);
          
          InputStream in = serialPort.getInputStream();
          OutputStream out = serialPort.getOutputStream();
          boolean atAck = false;
          
          // CTS low is taken to mean no modem is attached, and then no AT command is sent and the
          // connection attempt ends without dialling.
          if (serialPort.isCTS()) // modem present
          {
            // ATE0 turns off command echo so that later reads see only modem responses, not the
            // dialled command echoed back.
            String atStr = "ATE0\r";
            out.write(atStr.getBytes("ISO-8859-1"));
            out.flush();
            String modemResponse = "";
            // Polls up to 30 times with 100 ms sleeps, roughly 3 s, for a line starting with "OK".
            for (int i = 0; i < 30; ++i)
            {
              int data;
              int len = 0;
              byte[] buffer = new byte[512];

              while ( ( data = in.read()) > -1 )
              {
                  if ( data == '\n' ) 
                      break;
                  if ( len < buffer.length )
                      buffer[len++] = (byte) data;
              }
              modemResponse = new String( buffer, 0, len );
              if (!StringToolbox.isEmptyOrNull(modemResponse))
              {
                if (modemResponse.startsWith("OK"))
                {
                  atAck = true;
                  break;
                }
              }
              Thread.sleep(100);
            }   
            System.out.println("ATE0 modemResponse="+modemResponse);  
            int data;
            // drain any remaining input
            while ( ( data = in.read()) > -1 );
          }
          
          if (atAck)
          {
            // The listener is registered before dialling so that no part of the CONNECT reply can
            // be missed.
            serialPort.addEventListener(new SerialReader(in));
            serialPort.notifyOnDataAvailable(true);
            serialWriter = new Thread(new SerialWriter(out));

            serialWriter.start();         

            String dialNumber = "ATDT "+modemNumber+"\r";
            txFramesQueue.enqueue(dialNumber.getBytes("ISO-8859-1"));

            // Waits at most 60 s for SerialReader to report a dial result; on timeout the modem is
            // still inactive and the constructor throws.
            v32SemObject.pend(60000);
            if (!isModemActive())
              serialWriter.interrupt();
          }
        }
        else
        {
          Logger.getLogger(V32PbxConnection.class.getName()).log(Level.SEVERE, "Only serial ports are handled.");
        }
      }     
    }
    catch (InterruptedException ex)
    {
      Logger.getLogger(V32PbxConnection.class.getName()).log(Level.SEVERE, null, ex);
    }
    catch (TooManyListenersException ex)
    {
      Logger.getLogger(V32PbxConnection.class.getName()).log(Level.SEVERE, null, ex);
    }
    catch (IOException ex)
    {
      Logger.getLogger(V32PbxConnection.class.getName()).log(Level.SEVERE, null, ex);
    }
    catch (UnsupportedCommOperationException ex)
    {
      Logger.getLogger(V32PbxConnection.class.getName()).log(Level.SEVERE, null, ex);
    }
    catch (PortInUseException ex)
    {
      Logger.getLogger(V32PbxConnection.class.getName()).log(Level.SEVERE, null, ex);
    }
    catch (NoSuchPortException ex)
    {
      Logger.getLogger(V32PbxConnection.class.getName()).log(Level.SEVERE, null, ex);
    }
  } 

  @Override
  protected void llDisconnect()
  {
    if (serialPort != null)
    {
      try
      {
        serialPort.getInputStream().close();
        serialPort.getOutputStream().close();
      }
      catch (IOException ex)
      {
        Logger.getLogger(V32PbxConnection.class.getName()).log(Level.SEVERE, null, ex);
      }

      // close the port from a separate thread after a delay
      final SerialPort closingPort = serialPort;
      new Thread()
      {
        @Override
        public void run()
        {
          try
          {
            // Closing is delayed by 1 s on a separate thread while the caller waits on
            // v32SemObject, so the close cannot block the caller indefinitely.
            sleep(1000);
          }
          catch (InterruptedException ex)
          {
            Logger.getLogger(V32PbxConnection.class.getName()).log(Level.SEVERE, null, ex);
          }

          closingPort.removeEventListener();

          RXTXHack.closeRxtxPort((RXTXPort)closingPort);
          System.out.println("llDisconnect: serialPort closed");
          v32SemObject.post();          
        }
      }.start();
      
      try
      {
        v32SemObject.pend();
      }
      catch (InterruptedException ex)
      {
        Logger.getLogger(V32PbxConnection.class.getName()).log(Level.SEVERE, null, ex);
      }

      // Cleared after the wait; the close thread works on its own reference to the port.
      serialPort = null;      
    }
  }
}
