// Stand-in for the WeChat SDK (not available): a message with its media.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public IMediaObject mediaObject;
	public String description;
	public byte[] thumbData;

	public interface IMediaObject {
	}
}
