package cms2.spel;

import com.vellelia.cms2.core.ctx.CmsActionContext;
import com.vellelia.cms2.core.ctx.CmsRequestContext;

/**
 * 操作公式接口。
 * 包括：数据写入、视图截取，视图选择等操作。在请求的过程中，一个视图只能有一个输出，因此，一旦调用了输出，
 * 则其他的输出会被覆盖。
 *
 */
public class ActionExp extends ReqExp{
	
	/**
	 * This assumes the current thread's context is an action context. Every setter below only
	 * stores its value on that context.
	 */
	private static CmsActionContext getContext(){
		return CmsRequestContext.getThreadInstance(CmsActionContext.class);
	}
	/**
	 * 指定将前面的操作的结果写入到这个视图名称上，还是具体输入位置依赖于视图的设计。
	 * 
	 */
	public static void Viewer(String viewerName){
		getContext().setViewer(viewerName);
	}
	
	/**
	 * 以JSON的形式输出  data 所代表的数据到默认的JSON格式的视图
	 * 
	 */
	public static void Data(Object data){
		// Per the class note, a request keeps only one output, so a later output call replaces
		// this one.
		getContext().setData(data);
	}
	
	/**
	 * 将 data 所代表的数据输出到名为 dataWith 的视图上。 输出视图的具体格式取决于该视图的实现。
	 * 
	 */
	public static void Data(String dataWith,Object data){
		getContext().setData(dataWith,data);
	}
	
	/**
	 * 指定输出数据的内容格式
	 * 
	 */
	public static void ContentType(String contentType){
		getContext().setContentType(contentType);
	}
	
	/**
	 * 用于输出File格式的视图，指定输出文件的名字
	 * 
	 */
	public static void FileName(String fileName){
		getContext().setFileName(fileName);
	}
	
	/**
	 * 指定输出数据的内容编码
	 * 
	 */
	public static void Charset(String charset){
		getContext().setCharset(charset);
	}
	
}
