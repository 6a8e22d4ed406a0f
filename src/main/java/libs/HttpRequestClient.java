/*
 * Sends a JSON payload to a server on a background thread and reports the outcome to an Android
 * Handler as a Bundle with the keys COMMAND, STATUS, RESPONSE and RESULT. SendData wraps the
 * caller's JSONObject with the command type and a timestamp, encrypts it with AESEncrypter, and
 * passes a form map to performRequest, whose overloads all end in the four-argument version. That
 * version builds a new HTTP client for each call and starts a thread that sends a GET or a POST. A
 * ResponseHandler then turns the status code into a result string. setHandler must be called
 * before any request, because both the response path and the failure path post to that handler,
 * and setContextType sets the COMMAND value echoed back in every Bundle.
 */
package libs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/*-------------------------------------------------------------------------
 @ Summary : HttpRequests
 ---------------------------------------------------------------------------*/
public class HttpRequestClient {

	private static final String TAG = "HttpRequest";

	/**
	 * Static, so setDebugMode on any instance switches logging for every instance.
	 */
	private static Boolean _DEBUG = false;
	/**
	 * Never changed in the shown code, so SendData always encrypts and always sends IS as "+".
	 */
	private static Boolean _IsEncrypt = true;
	/**
	 * Static and overwritten by each constructor, so every instance checks connectivity against
	 * the most recently supplied Activity.
	 */
	private static Activity activity = null;

	private Handler handler; // android.os.Handler

	private String bundleType = "";
	/**
	 * Default endpoint, copied into httpRequestUrl and used by the one-argument performRequest.
	 */
	private String Http_Request_Url = "http://apps.example/push/";
	private String Http_Request_WebAgent = "APPs.Mobile.PUSHCLIENT";
	/**
	 * Milliseconds; applied only when greater than zero.
	 */
	private int Http_Connection_TimeOut = 30000; // 30초
	/**
	 * Read timeout in milliseconds; it is applied only when the connect timeout is greater than
	 * zero.
	 */
	private int Http_So_TimeOut = 30000;
	/**
	 * Any value other than "GET" (compared case-insensitively) goes down the POST branch.
	 */
	private String _RequestType = "POST";
	/**
	 * Used both as the POST form charset and to decode the response body in parsingData.
	 */
	private String URI_ENCODE = "UTF-8"; // EUC-KR, UTF-8...
	private String httpRequestUrl = Http_Request_Url;
	/**
	 * Written by the response handler on the request thread and read by getHttpStatus; stays null
	 * until the first response arrives.
	 */
	private StatusLine status;

	/**
	 * HTML fragments placed in the Bundle's RESPONSE value; the same text is used for timeouts,
	 * for unmapped status codes and for every request-thread failure.
	 */
	private final String msgConnectTimeout = "<center><br /><br /><font style='font-size:14pt; font-weight:bold; color:#aa0000;'>서버로부터 응답이 없습니다.<br /><br />잠시후 다시 이용하여 주십시오.</font></center>";
	private final String msgHttp500Error = "<center><br /><br /><font style='font-size:14pt; font-weight:bold; color:#aa0000;'>서버에서 오류가 발생하였습니다.<br /><br />잠시후 다시 이용하여 주십시오.</font></center>";
	private final String msgHttp400Error = "<center><br /><br /><font style='font-size:14pt; font-weight:bold; color:#aa0000;'>요청하신 페이지를 찾을 수 없습니다.</font></center>";
	private final String msgHttpIOError = "<center><br /><br /><font style='font-size:14pt; font-weight:bold; color:#aa0000;'>서버와 통신 중 오류가 발생하였습니다.<br /><br />잠시후 다시 이용하여 주십시오.</font></center>";
	private final String msgHttpError = "<center><br /><br /><font style='font-size:14pt; font-weight:bold; color:#aa0000;'>응답 메시지 처리 중 오류가 발생하였습니다.<br /><br />잠시후 다시 이용하여 주십시오.</font></center>";

	private AESEncrypter AESV;

	public HttpRequestClient(Activity activity) {
		HttpRequestClient.activity = activity;
		AESV = new AESEncrypter();
	}

	/**
	 * <p> Handler 설정
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * <p> User Agent 설정
	 */
	public void setUserAgent(String agent) {
		Http_Request_WebAgent = agent;
	}

	/**
	 * <p> User Agent 얻기
	 */
	public String getUserAgent() {
		return Http_Request_WebAgent;
	}

	/**
	 * <p> Connect Timeout 설정
	 */
	public void setConnectTimeout(int time) {
		Http_Connection_TimeOut = time;
	}

	/**
	 * <p> Connect Timeout 얻기
	 */
	public int getConnectTimeout() {
		return Http_Connection_TimeOut;
	}

	/**
	 * <p> 문자열 Encode 설정
	 */
	public void setHtmlEncode(String encode) {
		URI_ENCODE = encode;
	}

	/**
	 * <p> 문자열 Encode 얻기
	 */
	public String getHtmlEncode() {
		return URI_ENCODE;
	}

	/**
	 * <p> HTTP
	 */
	public int getHttpStatus() {
		// A null status (no response yet) throws inside the try, so -1 means "no status received".
		// A value from an earlier request is returned while a new one is still pending.
		int i = -1;
		try {
			i = status.getStatusCode();
		} catch (Exception ex) {
		}

		return i;
	}

	/**
	 * <p> Context Type 설정
	 */
	public void setContextType(String type) {
		bundleType = type;
	}

	/**
	 * <p> Context Type 얻기
	 */
	public String getContextType() {
		return bundleType;
	}

	/**
	 * <p> 서버로부터 응답이 없습니다.
	 */
	public String getMessageConnectTimeout() {
		return msgConnectTimeout;
	}

	/**
	 * <p> 서버에서 오류가 발생하였습니다.
	 */
	public String getMessageHttp500Error(String msg) {
		// The msg argument is ignored; the fixed text is always returned.
		return msgHttp500Error;
	}

	/**
	 * <p> 응답 메시지를 처리하는 과정에서 오류가 발생하였습니다.
	 */
	public String getMessageHttpError(String msg) {
		// The msg argument is ignored here as well.
		return msgHttpError;
	}

	/**
	 * <p> Debug 모드를 설정
	 */
	public void setDebugMode(boolean flag) {
		_DEBUG = flag;
	}

	/**
	 * <p> Internet 연결 확인
	 */
	public boolean onCheckInternetConnection() {
		boolean flag = false;

		try {
			// Builds a fresh snapshot on each call, so the result reflects connectivity at the
			// moment SendData runs.
			InternetInfo inetInfo = new InternetInfo(activity);
			flag = inetInfo.IsConnection;
		} catch (Exception ex) {
			appLog.e(_DEBUG, TAG, "onCheckInternetConnection().Error - " + ex.getMessage());
		}

		return flag;
	}

	/**
	 * <p> Server로 데이터를 전송(응답 데이터를 얻기 위함).
	 * 
	 * @param param
	 *            데이터가 담겨 있는 JSONObject
	 */
	public boolean SendData(JSONObject param) {
		// True means only that the request thread was started; the server's answer arrives later
		// through the handler.
		boolean is_send = false;
		try {
			/*
			 Internet 연결상태 확인.
			 */
			if (onCheckInternetConnection() == false) {
				// Returns without posting anything to the handler, so the caller must act on the
				// false return itself.
				return false;
			}

			if (param == null) {
				appLog.e(true, TAG, "@ HTTP.Params is null.");
				return false;
			}

			/*
			 Post Parameter 설정.
			 */
			JSONObject jsonPost = new JSONObject();
			String sendData = "";
			// For example, with bundleType "REG" the plain payload is
			// {"CMD":"REG","DATA":{...},"NOW":<current milliseconds>}.
			jsonPost.put("CMD", bundleType);
			jsonPost.put("DATA", param);
			jsonPost.put("NOW", System.currentTimeMillis()); // milliseconds
			appLog.e(_DEBUG, TAG, "@ HTTP.Params: " + jsonPost.toString());

			/*
			 데이터 암호화 여부 확인 후 데이터 암호화를 처리한다.
			 */
			if (_IsEncrypt) {
				// The whole wrapper JSON string is encrypted, not only DATA, so the server must
				// decrypt PARAM before it can read CMD.
				sendData = AESV.encrypt(jsonPost.toString());
			} else {
				sendData = jsonPost.toString();
			}

			/*
			 서버로 전송하기 위한 데이터 구조를 만든다.
			 */
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("APPs", "YOUR_APP_ID");
			// Tells the server whether PARAM is encrypted ("+") or plain JSON ("-").
			params.put("IS", _IsEncrypt ? "+" : "-");
			params.put("PARAM", sendData);

			/*
			 Http Client Request 를 실행합니다.
			 */
			performRequest(params);

			// Reached once performRequest has started its thread; performRequest itself does not
			// throw for network errors.
			is_send = true;
		} catch (Exception ex) {
			appLog.e(_DEBUG, TAG, "SendData().Error - " + ex.getMessage());
			if (_DEBUG) ex.printStackTrace();
		}

		return is_send;
	}

	/**
	 * <p> Http Client 화면 호출 데이터 연동 전송
	 * 
	 * @param params
	 *            Request Parameter
	 */
	public void performRequest(Map<String, String> params) {
		// Uses the default method POST, the default URL and no pre-encoding of values.
		performRequest(_RequestType, httpRequestUrl, params, false);
	}

	/**
	 * <p> Http Client 화면 호출 데이터 연동 전송
	 * 
	 * @param requestURL
	 *            Request Url
	 * @param params
	 *            Request Parameter
	 */
	public void performRequest(String requestURL, Map<String, String> params) {
		performRequest(_RequestType, requestURL, params, false);
	}

	/**
	 * <p> Http Client 화면 호출 데이터 연동 전송
	 * 
	 * @param requestType
	 *            Request Method
	 * @param requestURL
	 *            Request Url
	 * @param params
	 *            Request Parameter
	 */
	public void performRequest(String requestType, final String requestURL,
			final Map<String, String> params) {
		performRequest(requestType, requestURL, params, false);
	}

	/**
	 * <p> Http Client 화면 호출 데이터 연동 전송
	 * 
	 * @param requestType
	 *            Request Method
	 * @param requestURL
	 *            Request Url
	 * @param params
	 *            Request Parameter
	 * @param isUrlEncode
	 *            Request Parameter Url Encoding
	 */
	public void performRequest(final String requestType, final String requestURL,
			final Map<String, String> params, final boolean isUrlEncode) {

		/*
		 Http Client 초기화 및 Parameter 초기화.
		 */
		HttpParams setParams = new BasicHttpParams();
		// HTTP/1.1 is set before the client is created, so it applies to every request that client
		// sends.
		setParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

		// A new client for each call; its connection manager is shut down at the end of the thread
		// on both success and failure.
		final HttpClient client = new DefaultHttpClient(setParams);
		final HttpParams httpparams = client.getParams();

		/*
		 Connection Timeout 설정
		 */
		if (Http_Connection_TimeOut > 0) {
			// With a timeout of 0 or less neither setting is applied and the client keeps its
			// library defaults.
			HttpConnectionParams.setConnectionTimeout(httpparams, Http_Connection_TimeOut);
			HttpConnectionParams.setSoTimeout(httpparams, Http_So_TimeOut);
		}

		/*
		 Response 처리
		 */
		final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
			@Override
			public String handleResponse(HttpResponse response) {

				/*
				 Response Status Code 확인
				 */
				status = response.getStatusLine();
				// Stays false unless the status is 200, so RESULT is true only for a 200 whose
				// body was read without error.
				boolean statusResult = false;
				HttpEntity entity = null;
				String statusCode = "";
				String result = "";

				entity = response.getEntity();
				// Kept as text for the Bundle; for example a 404 gives STATUS "404".
				statusCode = Integer.toString(status.getStatusCode());
				appLog.d(_DEBUG, TAG, "handleResponse().StatusCode - " + statusCode);
				try {
					// 200 reads the body; 400 and 404 map to the not-found text; 500 and 502 map
					// to the server-error text. Every other code, including 408, 504, 301 or 403,
					// falls to the default and gets the no-response text.
					switch (status.getStatusCode()) {
					case HttpStatus.SC_OK:
						/* [ HTTP CODE 200 ] */
						result = parsingData(entity.getContent());
						appLog.d(_DEBUG, TAG, "handleResponse().Response.Data\n" + result);
						appLog.v(_DEBUG, TAG, "===== HTTP.Response =====\n" + result);
						statusResult = true;
						break;
					case HttpStatus.SC_BAD_REQUEST:
					case HttpStatus.SC_NOT_FOUND:
						/* [ HTTP CODE 400, 404 ] */
						result = msgHttp400Error;
						break;
					case HttpStatus.SC_INTERNAL_SERVER_ERROR:
					case HttpStatus.SC_BAD_GATEWAY:
						/* [ HTTP CODE 500, 502 ] */
						result = msgHttp500Error;
						break;
					case HttpStatus.SC_REQUEST_TIMEOUT:
					case HttpStatus.SC_GATEWAY_TIMEOUT:
					default:
						result = msgConnectTimeout;
						break;
					}
				} catch (IOException ex) {
					// Raised while reading the 200 body, for example when URI_ENCODE names an
					// unsupported charset.
					appLog.e(_DEBUG, TAG, "handleResponse().IOException - " + ex.getMessage());
					result = msgHttpIOError;
				} catch (Exception ex) {
					appLog.e(_DEBUG, TAG, "handleResponse().Exception - " + ex.getMessage());
					result = msgHttpError;
				}

				/*
				 Application Handler에 메시지를 전송한다.
				 */
				Message message = handler.obtainMessage();
				// The message is delivered on the handler's own Looper thread, not on this request
				// thread.
				Bundle bundle = new Bundle();
				bundle.putString("COMMAND", bundleType);
				bundle.putString("STATUS", statusCode);
				bundle.putString("RESPONSE", result);
				bundle.putBoolean("RESULT", statusResult);
				message.setData(bundle);
				handler.sendMessage(message);

				// client.execute returns this value, but the request thread does not use it;
				// callers see results only through the handler.
				return result;
			}
		};

		/*
		 Request 전송
		 */
		Thread th = new Thread() {
			@Override
			public void run() {

				// Set only after execute returns normally, so any exception in building or sending
				// the request leads to the failure message below.
				boolean _request_flag = false;
				appLog.d(_DEBUG, TAG, "- Request.URL: " + requestURL);
				appLog.d(_DEBUG, TAG, "- Request.Method: " + requestType.toUpperCase());
				try {
					// Example: with URL "u" and params {a:"x y"}, the loop builds "&a=x+y" and the
					// request goes to "u?&a=x+y". The one-argument URLEncoder.encode uses the
					// platform default charset, not URI_ENCODE.
					if ("GET".equals(requestType.toUpperCase())) {

						/*
						 GET Parameter가 있는 경우, URL에 추가 하여 Request URL을 만든다.
						 */
						String getUrl = requestURL;
						String urlParam = "";
						if (params != null) {
							try {
								for (Map.Entry<String, String> entry : params.entrySet()) {
									urlParam += "&" + entry.getKey() + "="
											+ URLEncoder.encode(entry.getValue());
								}

								if (urlParam != "") {
									getUrl += "?" + urlParam;
								}
							} catch (Exception ex) {
								if (_DEBUG) ex.printStackTrace();
								// Rethrown so the outer catch logs it and the failure path posts
								// STATUS "000".
								throw ex;
							}
						}

						/*
						 URL에 Parameter값이 추가된 Request URL을 HttpGet 객체에 대입한다.
						 */
						HttpGet httpMethod = new HttpGet(getUrl);

						/*
						 User-Agent 설정
						 */
						httpMethod.setHeader("User-Agent", Http_Request_WebAgent);

						/*
						 Content-Type 설정
						 */
						httpMethod.addHeader("Content-Type", "application/x-www-form-urlencoded");

						/*
						 Cache-Control 설정
						 */
						httpMethod.addHeader("Cache-Control", "no-cache");

						/*
						 Connection 설정
						 */
						httpMethod.addHeader("Connection", "close");

						/*
						 Request Client 전송
						 */
						client.execute(httpMethod, responseHandler);

					} else {
						/*
						 Post Parameter 설정
						 */
						List<NameValuePair> paramList = new ArrayList<NameValuePair>();
						if (params != null) {
							try {
								for (Map.Entry<String, String> entry : params.entrySet()) {
									appLog.v(_DEBUG, TAG, "- POST: " + entry.getKey() + " >>> "
											+ entry.getValue());
									// With isUrlEncode the value is encoded here and then again by
									// UrlEncodedFormEntity, so "a b" becomes "a+b" and then goes
									// out as "a%2Bb". Without it, the entity's single encoding
									// sends "a+b".
									if (isUrlEncode) {
										paramList.add(new BasicNameValuePair(entry.getKey(),
												URLEncoder.encode(entry.getValue())));
									} else {
										paramList.add(new BasicNameValuePair(entry.getKey(), entry
												.getValue()));
									}
								}

							} catch (Exception ex) {
								if (_DEBUG) ex.printStackTrace();
								throw ex;
							}
						}

						/*
						 Post Url 설정
						 */
						HttpPost httpMethod = new HttpPost(requestURL);

						/*
						 User-Agent 설정
						 */
						httpMethod.setHeader("User-Agent", Http_Request_WebAgent);

						/*
						 Connection 설정
						 */
						httpMethod.addHeader("Connection", "close");

						/*
						 Request Parameter 적용
						 */
						httpMethod.setEntity(new UrlEncodedFormEntity(paramList, URI_ENCODE));

						/*
						 Request Client 전송
						 */
						client.execute(httpMethod, responseHandler);
					}

					// By this point the response handler has already posted its own message, so
					// the failure branch below is skipped and the caller gets only one message.
					_request_flag = true;
					client.getConnectionManager().shutdown();

				} catch (ClientProtocolException ex) {
					appLog.e(_DEBUG, TAG, "Request.Run().ClientProtocolException - "
							+ ex.getMessage());
				} catch (ConnectTimeoutException ex) {
					appLog.e(_DEBUG, TAG, "Request.Run().ConnectTimeoutException - "
							+ ex.getMessage());
				} catch (IOException ex) {
					appLog.e(_DEBUG, TAG, "Request.Run().IOException - " + ex.getMessage());
				} catch (Exception ex) {
					appLog.e(_DEBUG, TAG, "Request.Run().Exception - " + ex.getMessage());
				}

				/*
				 요청 실패 시 Handler로 메시지 전송
				 */
				if (_request_flag == false) {
					// Posts STATUS "000" with the no-response text whatever the actual cause was:
					// protocol error, timeout, I/O error, or an exception thrown inside the
					// response handler.
					try {

						/*
						 Connection Close
						 */
						client.getConnectionManager().shutdown();

						/*
						 Application Handler에 메시지를 전송한다.
						 */
						Bundle bundle = new Bundle();
						bundle.putString("COMMAND", bundleType);
						bundle.putString("STATUS", "000");
						bundle.putString("RESPONSE", msgConnectTimeout);
						bundle.putBoolean("RESULT", false);
						Message message = handler.obtainMessage();
						message.setData(bundle);
						handler.sendMessage(message);

					} catch (Exception ex) {
						if (_DEBUG) ex.printStackTrace();
					}
				}
			}
		};
		// Returns at once; all network work and handler messages happen on the new thread.
		th.start();
	}

	/*
	 응답 데이터 처리(stream을 String 타입으로 변경한다.)
	 */
	private String parsingData(InputStream inputStream)
			throws IOException {
		// A null stream (no entity content) yields an empty string rather than an error.
		String s = "";

		if (inputStream != null) {
			Writer htmlData = new StringWriter();

			// The body is read in chunks of up to 4096 chars and appended, so its length has no
			// fixed limit.
			char[] buffer = new char[4096];

			try {
				Reader reader = new BufferedReader(new InputStreamReader(inputStream, URI_ENCODE));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					htmlData.write(buffer, 0, n);
				}
			} finally {
				// Closes the stream even when decoding fails; the IOException still propagates to
				// the response handler.
				inputStream.close();
			}
			s = htmlData.toString();
		}

		return s;
	}
}
