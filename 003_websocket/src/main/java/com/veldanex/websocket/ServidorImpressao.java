/*
 * Receives print requests on a WebSocket endpoint and sends them to the machine's default printer.
 * Each message is JSON whose "file" flag decides whether "text" is an http or https URL to fetch
 * and print, or raw content to print directly. handleMessage passes the request to the endpoint's
 * one Impressao, which builds a print job, blocks on a PrintJobWatcher until the job reports an
 * end event, and sends any failure back over the same session as JSON text.
 */
package com.veldanex.websocket;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PageRanges;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;
import javax.swing.text.BadLocationException;
import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPageable;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

@ServerEndpoint(value="/servidorimpressao")
public class ServidorImpressao {

	Impressao imp = new Impressao();
	
    @OnOpen
    public void handleOpen(Session session) throws PrintException, IOException{ 
        System.out.println("Conectado.");
    }
    
    @OnMessage
    public String handleMessage(String message, Session session ) throws PrintException, BadLocationException, IOException{ 
    	
    	// Expects a JSON object whose "file" is a JSON boolean, since it is cast to Boolean and
    	// unboxed for printTest.
    	JSONObject jMessage = (JSONObject) JSONValue.parse(message);
        
		imp.printTest((String)jMessage.get("text"), (Boolean)jMessage.get("file"), session);
		
		jMessage.clear();
		
        System.out.println("Enviado ao cliente:" + message);
        
        // The returned string goes to the client as the reply, so a failed print produces the
        // error JSON first and then this echo.
        return message;
    }
    
    @OnClose
    public void handleClose(){
        System.out.println("Desconectado.");
    }
    
    @OnError
    public void handleError(Throwable t){
        t.printStackTrace();
    }
    
    public class Impressao {

        /**
         * Shared across calls; an attribute set keeps one value per category, so re-adding on each
         * print replaces the old values.
         */
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        PrintService printer = PrintServiceLookup.lookupDefaultPrintService();
        Doc doc;
        InputStream is;

        public void printTest(String msg, boolean file, Session session) throws IOException {
            // Requests page 1 only, so a five-page PDF prints just its first page.
            aset.add(new PageRanges(1, 1));
            aset.add(MediaSizeName.ISO_A4);
            try {
                DocPrintJob job = printer.createPrintJob();
                // The watcher is attached before print is called, so no job event is missed.
                PrintJobWatcher pjw = new PrintJobWatcher(job);
                if (file) {

                    URL url = new URL(msg);
                    if (!url.getProtocol().equals("http") && !url.getProtocol().equals("https")) {
                        throw new MalformedURLException("Só se imprimem URLs http e https: " + msg);
                    }
                    // The content type comes from its own connection; openStream later makes a
                    // second request to the same URL.
                    String cType = url.openConnection().getContentType();

                    if (cType.equals("application/pdf")) {

                        is = url.openStream();

                        PDDocument pdDocument = PDDocument.load(is);
                        PDFPageable pdfPageable = new PDFPageable(pdDocument);

                        // PDFBox renders the pages, so the job gets a Pageable in
                        // service-formatted flavour instead of the raw PDF bytes.
                        doc = new SimpleDoc(pdfPageable, DocFlavor.SERVICE_FORMATTED.PAGEABLE, null);
                        job.print(doc, aset);
                        // The document and stream are closed only after an end event, since the
                        // service may still be reading pages until then.
                        pjw.waitForDone();
                        pdDocument.close();
                        is.close();

                    } else if (cType.contains("image/")) {

                        is = url.openStream();

                        if (cType.contains("png")) {
                            doc = new SimpleDoc(is, DocFlavor.INPUT_STREAM.PNG, null);
                        } else if (cType.contains("jpeg")) {
                            doc = new SimpleDoc(is, DocFlavor.INPUT_STREAM.JPEG, null);
                        }

                        job.print(doc, aset);
                        pjw.waitForDone();
                        is.close();

                    } else {
                        throw new IOException("Tipo de conteúdo não imprimível: " + cType);
                    }
                } else {
                    is = new ByteArrayInputStream(msg.getBytes());
                    // AUTOSENSE leaves the service to decide what the bytes are; getBytes uses the
                    // platform default charset.
                    doc = new SimpleDoc(is, DocFlavor.INPUT_STREAM.AUTOSENSE, null);

                    job.print(doc, aset);
                    pjw.waitForDone();
                    is.close();
                }
                System.out.println("Impressão realizada na impressora: " + printer.getName());
            } catch (PrintException e) {
                e.printStackTrace();
                session.getBasicRemote().sendText("{\"error\" : 100, \"stack\" : \""+stackTraceToString(e)+"\"}");
            } catch (Exception e) {
                e.printStackTrace();
                session.getBasicRemote().sendText("{\"error\" : 500, \"stack\" : \""+stackTraceToString(e)+"\"}");
            }
        }

      	/**
      	 * Joins only the frames, each followed by ",,,", so two frames give "A,,,B,,,".
      	 */
      	public String stackTraceToString(Throwable e) {
      	    StringBuilder sb = new StringBuilder();
      	    for (StackTraceElement element : e.getStackTrace()) {
      	        sb.append(element.toString());
      	        sb.append(",,,");
      	    }
      	    return sb.toString();
      	}

    }

    class PrintJobWatcher {
        // true iff it is safe to close the print job's input stream
        boolean done = false;

        PrintJobWatcher(DocPrintJob job) {
            // Add a listener to the print job
            job.addPrintJobListener(new PrintJobListener() {
                // Every listener event, including a request for attention, counts as an end and
                // wakes the waiting thread.
                public void printDataTransferCompleted(PrintJobEvent pje) {
                    allDone();
                }

                public void printJobCanceled(PrintJobEvent pje) {
                    allDone();
                }

                public void printJobCompleted(PrintJobEvent pje) {
                    allDone();
                }

                public void printJobFailed(PrintJobEvent pje) {
                    allDone();
                }

                public void printJobNoMoreEvents(PrintJobEvent pje) {
                    allDone();
                }

                public void printJobRequiresAttention(PrintJobEvent pje) {
                    allDone();
                }

                void allDone() {
                    // Uses the watcher's own monitor, the one waitForDone waits on, so the waiter
                    // sees done and the notify.
                    synchronized (PrintJobWatcher.this) {
                        done = true;
                        PrintJobWatcher.this.notify();
                    }
                }
            });
        }

        /**
         * Loops on done to survive spurious wakeups; an interrupt ends the wait silently, and
         * printTest then goes on as if the job had ended.
         */
        public synchronized void waitForDone() {
            try {
                while (!done) {
                    wait();
                }
            } catch (InterruptedException e) {
            }
        }
    }
        
}
