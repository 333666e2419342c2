package com.galdetec.utls;

/**
 * Each level method takes a tag and message; println takes the priority as an argument.
 */
public interface ILogger {

	/** 
	 * 优先级为 Log.VERBOSE 
	 */  
	public void v(String tag, String msg);  

	/**
	 * 优先级为 Log.DEBUG
	 */
	public void d(String tag, String msg);

	/**
	 * 优先级为 i 
	 */
	public void i(String tag, String msg);

	/**
	 *优先级为 w 
	 */
	public void w(String tag, String msg);

	/**
	 *优先级为 e
	 */
	public void e(String tag, String msg);

	/**
	 * 按指定优先级输出
	 */
	public void println(int priority, String tag, String msg);

	public void open();

	public void close();

}
