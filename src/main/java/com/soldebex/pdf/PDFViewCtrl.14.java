package com.soldebex.pdf;

import android.graphics.RectF;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;
import com.soldebex.filters.DocumentFilter;
import com.soldebex.sdf.DictIterator;
import com.soldebex.sdf.Obj;
import h4.CanvasRenderer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

public class PDFViewCtrl extends ViewGroup {

    public static final String TAG = PDFViewCtrl.class.getName();

    public static boolean DEBUG = false;

    public boolean stateFlag;
    public ArrayList<LayoutListener> layoutListeners;
    public float baseScale;
    public int[] pixels;
    public float viewScale;
    public DocumentFilter documentFilter;
    public final ReentrantLock renderLock;
    public final ReentrantLock contentLock;
    public int pageIndex;
    public RectF viewRect;
    public int conversionSeq;
    public RectF clipRect;
    public float layoutScale;
    public final RenderHandler renderHandler;
    public final DialogDismissHandler commitHandler;
    public final DocEventHandler pageTurnHandler;
    public final AnimationHandler redrawHandler;
    public int longAnimDuration;
    public boolean optionFlag;
    public DialogHost dialogHost;
    public double zoomValue;
    public DisplayMode displayMode;
    public PDFDoc doc;
    public TileManager tileManager;
    public CanvasRenderer thumbnailCache;
    public boolean modeFlag;
    public ViewerState viewerState;

    public interface Task {
        void run();
    }

    public interface ActionCompletedListener {
        void onActionCompleted(Action action);
    }

    public interface EventListener {
        void onEvent(AnnotationType type, int code, String message);
    }

    public enum PdfxMode {
        OFF(0),
        ON(1),
        PDFX(2);

        public final int value;

        PdfxMode(int value) {
            this.value = value;
        }
    }

    public enum SearchResult {
        NOT_FOUND,
        FOUND,
        CANCELED,
        INVALID_INPUT
    }

	public class RenderCallback {

		private void OnRequestRenderInWorkerThreadCallback() {}

		private void CreateTileProc(
			PDFViewCtrl pdfView, int[] buffer, int doc_id, int pageNum, int stride, int width,
			int height, long page_handle, boolean needsAlphaChannel, boolean imageInitialized, int rotate,
			boolean thumbRequest, int pageToRenderID, int page_rotation,
			int draw_rect_x1, int draw_rect_x2, int draw_rect_y1, int draw_rect_y2) {
		}

		private void RemoveTileProc(int docID, long pageHandle, int pageNum, int sequence){
			// This always passes req_flag 0, so every call through here sets clearRequested and
			// overwrites the recorded sequence.
			removeTileProc(docID, pageHandle, pageNum, sequence, 0);
		}

		private void RenderBegin( final PDFViewCtrl pdfView, boolean interactive ) {
			// The pending message is removed first so that only one delayed message 0 is ever
			// queued. It fires longAnimDuration ms later unless RenderEnd cancels it.
			renderHandler.removeMessages(0);
			renderHandler.sendEmptyMessageDelayed(0, longAnimDuration);
			if ( interactive && dialogHost != null ) {
				// Message 0 on begin is paired with message 1 in RenderEnd, and both are sent only
				// for interactive renders while dialogHost is set.
				commitHandler.sendEmptyMessage(0);
			}
		}

		private void RenderEnd( boolean interactive ) {
			renderHandler.removeMessages(0);
			if ( interactive && dialogHost != null ) {
				commitHandler.sendEmptyMessage(1);
			}
		}

		private void ThumbAsyncHandlerProc(int status, boolean is_thumb, int[] buf, int width, int height) {
			Thread.yield();
			Message m = new Message();
			m.setTarget(redrawHandler);
			// Only thumbnail results are posted. The receiver reads the Vector by position:
			// status, buffer, width, height.
			if (is_thumb) {
				Vector<Object> msg = new Vector<Object>();
				msg.add(status);
				msg.add(buf);
				msg.add(width);
				msg.add(height);
				m.obj = msg;
				m.sendToTarget();
			}
		}

		/**
		 * Every path through here acquires renderLock first, and the finally below releases it.
		 * The branches are chosen by the signs of pageNum, page_cache_handle and opaque_cookie.
		 */
		private void removeTileProc(
			int pageNum, long page_cache_handle, int opaque_cookie, int sequence_num,
			final int req_flag) {
			renderLock.lock();

			// A req_flag of 0 marks a clear as requested and records its sequence. A req_flag of 1
			// proceeds only for the current sequence.
			if (req_flag == 0) {
				tileManager.clearRequested = true;
				tileManager.sequence = sequence_num;
			} else if ( req_flag == 1 && !tileManager.isCurrentSequence(sequence_num) ) {
				// returns without releasing the lock
				return;
			}

			try {
				if ( opaque_cookie <= 0 || page_cache_handle > 0 ) {
					if (tileManager.isCancelled(req_flag)) return;

					if ( pageNum < 0 && page_cache_handle < 0 ) { // clear cache
						if ( DEBUG )
							Log.i("TILES", String.format("Removing all tiles - sequence %d, doc %s",
									sequence_num, doc.getDocId()));
						tileManager.removeAll(req_flag);
						if ( req_flag == 1 ) {
							tileManager.pendingSequence = sequence_num;
						}
					} else if ( pageNum < 0 && page_cache_handle >= 0 && opaque_cookie > 0 ) {
						if ( req_flag == 1 )
							tileManager.removeTiles(opaque_cookie, page_cache_handle, sequence_num, req_flag);
					} else if ( pageNum > 0 && page_cache_handle < 0 ) { // clear all tiles for page
						double[] pages = getPageRects(pageNum);
						// getPageRects yields five doubles per page, and the first of each group
						// is read as the page number. For example, 10 entries remove two pages.
						for( int i=0, count = pages.length; i<count; i+=5 ) {
							if (DEBUG)
								Log.i("TILES", String.format("Removing page %d - sequence %d, doc %s", (int) pages[i], sequence_num, doc.getDocId()));
							tileManager.removePage((int) pages[i], req_flag);
						}
					} else if ( pageNum >= 0 && page_cache_handle >= 0 ) { // clear tile
						tileManager.removeTiles(opaque_cookie, page_cache_handle, sequence_num, req_flag);
						if ( DEBUG ) {
							int tileCount = 0;
							for (int i = 0, count = tileManager.pages.size(); i < count; i++) {
								int key = tileManager.pages.keyAt(i);
								tileCount += tileManager.pages.get(key).tiles.size();
							}
							Log.i("TILES", String.format("Removing page %d - id %d, sequence %d, tile count %d, doc %s",
									opaque_cookie, page_cache_handle, sequence_num, tileCount,
									doc.getDocId()));
						}
					}
				} else { // clear thumbnail
					// This branch is reached only when opaque_cookie > 0 and page_cache_handle <=
					// 0. The buffer goes back to the shared pool before the entry is dropped, and
					// the remove runs even when no thumbnail is stored.
					CanvasRenderer renderer = thumbnailCache;
					Thumbnail thumb = (Thumbnail) ((SparseArray) renderer.thumbnails).get(opaque_cookie);
					if ( thumb != null ) {
						BufferPool.Holder.INSTANCE.recycle(thumb.buffer);
					}
					((SparseArray) renderer.thumbnails).remove(opaque_cookie);
					if ( DEBUG )
						Log.i("TILES", String.format("Removing thumb - id %d, thumb count %d, doc %s",
								opaque_cookie, ((SparseArray) thumbnailCache.thumbnails).size(),
								doc.getDocId()));
				}
			} catch(Exception e) {
				Log.e("TILES", "Error in remove tile proc!!!! "+e.toString());
			} finally {
				renderLock.unlock();
			}
		}

		private void PartDownloadedProcCallback(final int status, final long pageHandle, final int errorCode, final int allowedPassword, final String contentType, final PDFViewCtrl pdfView)
		{
			Thread.yield();
			Message m = new Message();
			m.setTarget(pageTurnHandler);
			Vector<Object> msg = new Vector<Object>();
			msg.add(status);
			msg.add(pageHandle);
			msg.add(errorCode);
			msg.add(allowedPassword);
			msg.add(contentType);
			// conversionSeq is captured at send time, so the receiver sees the sequence that was
			// current when the download callback ran.
			msg.add(conversionSeq);
			m.obj = msg;
			m.sendToTarget();
		}

	}

    public static class PrivateDownloader {

        public static void partDownloadRequested(long request, long response) {
            // Zero native handles mean there is nothing to read or answer, so no response fields
            // are written.
            if ( request == 0L || response == 0L ) return;
            String body_data = "";
            HttpURLConnection connection = null;
            boolean read_response = false;
            Obj request_obj = Obj.create( request, null );
            Obj response_obj = Obj.create( response, null );
            try {
				Obj url_obj = request_obj.findObj("url");
				// Without a url the request ends here with no status or message in the response.
				if ( url_obj == null ) return;
				String url_str = url_obj.getAsString();

				String method_str = request_obj.findObj("method").getAsString();
                URL url = new URL(url_str);
                connection = (HttpURLConnection) url.openConnection();

                if ( method_str.equalsIgnoreCase("head") ) {
                    connection.setRequestMethod("HEAD");
				} else if ( method_str.equalsIgnoreCase("get") ) {
                    connection.setRequestMethod("GET");
                    read_response = true;
                } else if ( method_str.equalsIgnoreCase("post") ) {
                    connection.setRequestMethod("POST");
                    read_response = true;
                    connection.setDoOutput(true);
                } else {
                    String error_str = "Unsupported HTTP Method called";
                    response_obj.putString("message", error_str);
                    return;
                }
                Obj headers_obj = request_obj.findObj("headers");
                if ( headers_obj != null ) {
                    DictIterator i = headers_obj.getDictIterator();
                    while( i.hasNext() ) {
                        connection.setRequestProperty(i.key().getName(), i.value().getAsString() );
                        // The iterator is advanced only after the current key and value are copied
                        // into a request header.
                        i.next();
                    }
                }
                Obj body_obj = request_obj.findObj("body");

                if ( body_obj != null ) {
                    byte[] body_buf = Obj.GetBuffer(body_obj.handle);
                    // Fixed-length mode must be set before getOutputStream(), and it must equal
                    // the exact number of bytes written.
                    connection.setFixedLengthStreamingMode(body_buf.length);
                    try (OutputStream out = new BufferedOutputStream(connection.getOutputStream())) {
                        out.write(body_buf);
                        out.flush();
                    }
                }
                int status = connection.getResponseCode();
                response_obj.putNumber( "status", status );
                Obj headers = response_obj.putDict("headers");
                Iterator<Map.Entry<String, List<String>>> iterator = connection.getHeaderFields().entrySet().iterator();
                while( iterator.hasNext() ) {
                    Map.Entry<String, List<String>> header = iterator.next();
                    String name = header.getKey();
                    // getHeaderField(name) returns a single value, so a repeated header keeps only
                    // one value.
                    String value = connection.getHeaderField(name);
                    headers.putString( name, value );
                }
                // HEAD never reads a body, and GET or POST read one only for 200 or 206.
                if ( read_response && ( status == 200 || status == 206 ) ) {
                    int content_length = connection.getContentLength();
                    byte [] body_buffer = null;
                    if ( content_length > 0 ) {
                        try ( InputStream in = connection.getInputStream() ) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] data = new byte[1024];
                            int remaining = content_length;
                            int count;
                            // Each read is capped at the bytes still expected, so no more than
                            // content_length is consumed. For example, 2500 bytes are read as
                            // 1024, 1024 and 452.
                            while (remaining > 0 && (count = in.read(data, 0, Math.min(data.length, remaining))) != -1) {
                                out.write(data, 0, count);
                                remaining -= count;
                            }
                            // A stream that ends early raises EOFException, which is handled by
                            // the IOException branch below.
                            if (remaining > 0) {
                                throw new EOFException();
                            }
                            body_buffer = out.toByteArray();
                        }
                    } else {
                        try ( InputStream in = connection.getInputStream() ) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] data = new byte[1024];
                            int count;
                            while ((count = in.read(data)) != -1) {
                                out.write(data, 0, count);
                            }
                            body_buffer = out.toByteArray();
                        }
                    }
                    if ( body_buffer != null ) {
                        // The body is stored as raw bytes under response_body, and its byte count
                        // goes under response_length.
                        Obj.PutString( response_obj.handle, "response_body", body_buffer );
                        response_obj.putNumber( "response_length", body_buffer.length );
                    }
                }
            } catch ( IOException e ) {
				if ( connection != null ) {
					// On I/O failure the server's error stream becomes the reported message.
					body_data = readStream( connection.getErrorStream() );
					Log.e("PDFNet", body_data);
				}
            } catch (Exception e) {
                body_data = e.getMessage();
				// A null exception message leaves body_data null, so no error is reported.
				if ( body_data != null )
					Log.e( "PDFNet", body_data );
            } finally {
                if ( connection != null )
                    connection.disconnect();
                // report back errors
                try {
                    // Any non-empty error text replaces an earlier status with 400.
                    if ( body_data != null && body_data.length() > 0 ) {
                        response_obj.putNumber("status", 400);
                        response_obj.putString("message", body_data);
                    }
                } catch (Exception e) {
                    body_data = e.getMessage();
                    if ( body_data != null )
                        Log.e( "PDFNet", e.getMessage() + '\n' + body_data );
                }
            }
        }
    }
}
