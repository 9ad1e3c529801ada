/*
 * Holds one promoted game entry: seven strings, six numbers, and two bitmaps and a notification
 * that exist only in memory. The item can be written to and read from Data streams through write
 * and read (the preview variants use the same layout), and sent in a Parcel through writeToParcel
 * and CREATOR. All three formats cover the same thirteen fields in the same order. id, the bitmaps
 * and the notification are in none of them, so they come back empty after any read.
 */
package com.dalroren.game.domain;

import android.app.Notification;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PromoteItem implements Parcelable {
    /*
     * 0    为免打扰
     * 1    代表只通知栏通知
     * 2    代表只游戏内弹窗
     * 3    代表既通知栏通知也游戏内弹窗
     */
    public static final int NORMAL = 0; //只记录不打扰
    /**
     * Codes 1–3 and 4–6 form two parallel sets: within each set the three codes cover bar only,
     * in-game only, and both, as the block comment above lists.
     */
    public static final int NOTIFICATION_BAR_PROMOTE_FREE = 1; //自由
    public static final int FEATURE_PROMOTE_FREE = 2; //自由
    public static final int NOTIFICATION_AND_FEATURE_FREE = 3;//自由
    public static final int NOTIFICATION_BAR_PROMOTE_ALL = 4; //必通知
    public static final int FEATURE_PROMOTE_ALL = 5; //必显示
    public static final int NOTIFICATION_AND_FEATURE_ALL = 6; //必通知必显示

	public String name; //游戏名称
	public String descript0; //推荐描述
	public String descript1; //下载描述
	public String url; //下载链接
	public String iconName; //图标链接
	public String thumbName; //缩略图链接
	public String price; //游戏价格
	public int rewardpts; //奖励点数
	public long uploadTime; //上传时间
	public int type; //点击类型
	public int gameID;  //游戏ID
	public int viewPosition; //显示优先级
	public int versionNo; //游戏版本号
	/**
	 * This field is not written by write, writePreview or writeToParcel, so a copy that is read or
	 * unparcelled always has id 0.
	 */
	public int id; //相应id,用于多个推广的时候显示哪一项
	/**
	 * This field and the next two are in-memory only; after read or createFromParcel they are
	 * null.
	 */
	public Bitmap iconBitmap; //图标的bitmap
	public Bitmap thumbBitmap; //缩略图的bitmap
	public Notification notification; //通知栏信息
	
	public PromoteItem(){
	    
	}
	
	public PromoteItem(
	        String name, //游戏名称
	        String descript0, //推荐描述
	        String descript1, //下载描述
	        String url, //下载链接
	        String iconName, //图标链接
	        String thumbName, //缩略图链接
	        String price, //游戏价格
	        int rewardpts, //奖励点数
	        long uploadTime, //上传时间
	        int type, //点击类型
	        int gameID,  //游戏ID
	        int viewPosition, //显示优先级
	        int versionNo   //游戏版本号
	        ){
	    this.name = name;
	    this.descript0 = descript0;
	    this.descript1 = descript1;
	    this.url = url;
	    this.iconName = iconName;
	    this.thumbName = thumbName;
	    this.price = price;
	    this.rewardpts = rewardpts;
	    this.uploadTime = uploadTime;
	    this.type = type;
	    this.gameID = gameID;
	    this.viewPosition = viewPosition;
	    this.versionNo = versionNo;
	    
	}
	    /**
	     * DataInputStream has no field tags, so this order must match read exactly. writeUTF
	     * throws NullPointerException on a null string, so all seven string fields must be set
	     * before this call. A string longer than 65535 encoded bytes throws
	     * UTFDataFormatException.
	     */
	    public void write(DataOutputStream dou)throws IOException{
	    	dou.writeUTF(name);
	    	dou.writeUTF(descript0);
	    	dou.writeUTF(descript1);
	    	dou.writeUTF(url);
	    	dou.writeUTF(iconName);
	    	dou.writeUTF(thumbName);
	    	dou.writeUTF(price);
	    	dou.writeInt(rewardpts);
	    	dou.writeLong(uploadTime);
	    	dou.writeInt(type);
	    	dou.writeInt(gameID);
	    	dou.writeInt(viewPosition);
	    	dou.writeInt(versionNo);
	    }

	    /**
	     * The byte layout is the same as write, so read and readPreview can each read what either
	     * method writes.
	     */
	    public void writePreview(DataOutputStream dou)throws IOException{
	    	dou.writeUTF(name);
	    	dou.writeUTF(descript0);
	    	dou.writeUTF(descript1);
	    	dou.writeUTF(url);
	    	dou.writeUTF(iconName);
	    	dou.writeUTF(thumbName);
	    	dou.writeUTF(price);
	    	dou.writeInt(rewardpts);
	    	dou.writeLong(uploadTime);
	    	dou.writeInt(type);
	    	dou.writeInt(gameID);
	    	dou.writeInt(viewPosition);
	    	dou.writeInt(versionNo);
	    }


		/**
		 * Fields are read in the order write produces them. A stream that ends early throws
		 * EOFException and leaves the fields read so far already assigned.
		 */
		public void read(DataInputStream din)throws IOException{
			name = din.readUTF();
			descript0 = din.readUTF();
			descript1 = din.readUTF();
			url = din.readUTF();
			iconName = din.readUTF();
			thumbName = din.readUTF();
			price = din.readUTF();
			rewardpts = din.readInt();
			uploadTime = din.readLong();
			type = din.readInt();
			gameID = din.readInt();
			viewPosition =  din.readInt();
			versionNo = din.readInt();
			
			
		}

		/**
		 * Reads the same layout as read, field for field.
		 */
		public void readPreview(DataInputStream din)throws IOException{
			name = din.readUTF();
			descript0 = din.readUTF();
			descript1 = din.readUTF();
			url = din.readUTF();
			iconName = din.readUTF();
			thumbName = din.readUTF();
			price = din.readUTF();
			rewardpts = din.readInt();
			uploadTime = din.readLong();
			type = din.readInt();
			gameID = din.readInt();
			viewPosition =  din.readInt();
			versionNo = din.readInt();
			
			
		}
		
		public String getName(){
			return name;
		}
		/**
		 * The priority and viewTime labels print gameID and viewPosition.
		 */
		public void print(){
		 System.out.println("==================item info==================");   
				  	System.out.println("name=" + name);
					System.out.println("descript0=" + descript0);
					System.out.println("descript1=" + descript1);
					System.out.println("url=" + url);
					System.out.println("iconName=" + iconName);
					System.out.println("thumbName=" + thumbName);
					System.out.println("price=" + price);
					System.out.println("rewardpts=" + rewardpts);
					System.out.println("uploadTime=" + uploadTime);
					System.out.println("type=" + type);
					System.out.println("priority=" + gameID);
					System.out.println("viewTime=" + viewPosition);
					System.out.println("versionNo=" + versionNo);
					System.out.println("==================info end==================");
			}
		@Override
		public String toString(){
			return name+" "+url;
		}
		/**
		 * Each call adds one to viewPosition.
		 */
		public void addView(){
			this.viewPosition++;
		}
		@Override
		public int describeContents() {
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
			dest.writeString(descript0);
			dest.writeString(descript1);
			dest.writeString(url);
			dest.writeString(iconName);
			dest.writeString(thumbName);
			dest.writeString(price);
			dest.writeInt(rewardpts);
			dest.writeLong(uploadTime);
			dest.writeInt(type);
			dest.writeInt(gameID);
			dest.writeInt(viewPosition);
			dest.writeInt(versionNo);
		}
		 /**
		  * Builds the item with the no-argument constructor, then reads fields in the order
		  * writeToParcel wrote them.
		  */
		 public static final Parcelable.Creator<PromoteItem> CREATOR = new Creator<PromoteItem>() {
			    public PromoteItem createFromParcel(Parcel source) {
			    	PromoteItem p = new PromoteItem();
			        p.name = source.readString();
			        p.descript0 = source.readString();
			        p.descript1 = source.readString();
			        p.url = source.readString();
			        p.iconName = source.readString();
			        p.thumbName = source.readString();
			        p.price = source.readString();
			        p.rewardpts = source.readInt();
			        p.uploadTime = source.readLong();
			        p.type = source.readInt();
			        p.gameID = source.readInt();
			        p.viewPosition = source.readInt();
			        p.versionNo = source.readInt();
			        return p;
			    }
			 
			    public PromoteItem[] newArray(int size) {
			        return new PromoteItem[size];
			    }
			};
}
