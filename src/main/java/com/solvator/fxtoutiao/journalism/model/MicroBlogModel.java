/*
 * Holds one micro-blog post as read through Gson annotations and passes it between Android
 * components as a Parcelable. The outer model wraps a post object, which may sit in either of two
 * fields, together with per-viewer flags, its own image list and an optional nested model in
 * OriginalBlog. The inner type carries the post's own data. Several getters choose between two
 * sources instead of returning one field: the post object, the body text, the long-post title and
 * the image list each fall back to a second value. In each type, writeToParcel and the Parcel
 * constructor must walk the fields in the same order, and a nested OriginalBlog goes through the
 * same methods recursively.
 */
package com.solvator.fxtoutiao.journalism.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solvator.fxtoutiao.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MicroBlogModel implements Parcelable {
    /**
     * Second slot for the post. getMicroBlog reads it only when MBlog is null, and setMicroBlog
     * writes only here. Both slots are parceled, so a model holding either one survives a round
     * trip.
     */
    private MicroBlog MicroBlog;
    /**
     * Preferred slot for the post. Whenever it is non-null, getMicroBlog and the outer
     * getImgUrlList read from it and ignore MicroBlog.
     */
    private MicroBlog MBlog;

    public MicroBlog getMBlog() {
        return MBlog;
    }

    public void setMBlog(MicroBlog MBlog) {
        this.MBlog = MBlog;
    }

    /**
     * Data of a single post. Its Parcel constructor reads back exactly what writeToParcel wrote,
     * field by field and in the same order, so a new field needs a write and a read at matching
     * positions.
     */
    public static class MicroBlog implements Parcelable {
        private int id;
        /**
         * Gson fills this field from either the key userId or the key UserId, and writes it back
         * as userId.
         */
        @SerializedName(value = "userId", alternate = {"UserId"})
        private int userId;
        private String UserDisplayName;
        private int originalId;
        /**
         * As with userId, Gson accepts blogBody or BlogBody here; getBlogBody may still return
         * newBlogBody instead.
         */
        @SerializedName(value = "blogBody", alternate = {"BlogBody"})
        private String blogBody;
        /**
         * Takes precedence over blogBody in getBlogBody whenever it is non-empty.
         */
        private String newBlogBody;
        private int replyCount;
        private int forwardedCount;
        private boolean hasPhoto;
        private boolean hasVideo;
        private boolean hasMusic;
        private String PlatformId;
        private String SourceVersion;
        private String DeviceName;
        private int AuditStatus;
        private int PostType;
        private String BlogTag;
        private String CreateDate;
        private String Remark;
        private int ModelStatus;
        private int PraiseCount;
        private long longBlogId;
        private long ViewCount;
        private String LongBlogTitle;
        private String LongBlogIntro;
        private String LongBlogImg;
        private String LongBlogBody;
        /**
         * Image addresses for this post. The outer getImgUrlList reads this list only through
         * MBlog and only when it has at least one entry.
         */
        private ArrayList<String> ImgUrlList;
        private String blogBodyHtml;//HTML代码
        private boolean IsEvent;
        private String Tags;
        private int Version;
        private String KeyWords;

        public String getNewBlogBody() {
            return newBlogBody;
        }

        public void setNewBlogBody(String newBlogBody) {
            this.newBlogBody = newBlogBody;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserDisplayName() {
            return UserDisplayName;
        }

        public void setUserDisplayName(String userDisplayName) {
            UserDisplayName = userDisplayName;
        }

        public int getOriginalId() {
            return originalId;
        }

        public void setOriginalId(int originalId) {
            this.originalId = originalId;
        }

        /**
         * Returns newBlogBody unless TextUtils.isEmpty treats it as missing (null or zero length),
         * otherwise blogBody. For example, newBlogBody "" with blogBody "hi" gives "hi", while
         * newBlogBody "x" gives "x" whatever blogBody holds.
         */
        public String getBlogBody() {
            return !TextUtils.isEmpty(newBlogBody) ? newBlogBody : blogBody;
        }

        //标题为空时使用简介
        public String getLongBlogTitleBiz() {
            // Uses LongBlogTitle unless StringUtils.isBlank rejects it, then falls back to
            // LongBlogIntro as it stands, which may itself be null or empty.
            return !StringUtils.isBlank(LongBlogTitle) ? LongBlogTitle : LongBlogIntro;
        }

        /**
         * Writes only blogBody. While newBlogBody is non-empty, getBlogBody keeps returning
         * newBlogBody, so a value set here is not seen through that getter.
         */
        public void setBlogBody(String blogBody) {
            this.blogBody = blogBody;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }

        public int getForwardedCount() {
            return forwardedCount;
        }

        public void setForwardedCount(int forwardedCount) {
            this.forwardedCount = forwardedCount;
        }

        public boolean isHasPhoto() {
            return hasPhoto;
        }

        public void setHasPhoto(boolean hasPhoto) {
            this.hasPhoto = hasPhoto;
        }

        public boolean isHasVideo() {
            return hasVideo;
        }

        public void setHasVideo(boolean hasVideo) {
            this.hasVideo = hasVideo;
        }

        public boolean isHasMusic() {
            return hasMusic;
        }

        public void setHasMusic(boolean hasMusic) {
            this.hasMusic = hasMusic;
        }

        public String getPlatformId() {
            return PlatformId;
        }

        public void setPlatformId(String platformId) {
            PlatformId = platformId;
        }

        public String getSourceVersion() {
            return SourceVersion;
        }

        public void setSourceVersion(String sourceVersion) {
            SourceVersion = sourceVersion;
        }

        public String getDeviceName() {
            return DeviceName;
        }

        public void setDeviceName(String deviceName) {
            DeviceName = deviceName;
        }

        public int getAuditStatus() {
            return AuditStatus;
        }

        public void setAuditStatus(int auditStatus) {
            AuditStatus = auditStatus;
        }

        public int getPostType() {
            return PostType;
        }

        public void setPostType(int postType) {
            PostType = postType;
        }

        public String getBlogTag() {
            return BlogTag;
        }

        public void setBlogTag(String blogTag) {
            BlogTag = blogTag;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String createDate) {
            CreateDate = createDate;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public int getModelStatus() {
            return ModelStatus;
        }

        public void setModelStatus(int modelStatus) {
            ModelStatus = modelStatus;
        }

        public int getPraiseCount() {
            return PraiseCount;
        }

        public void setPraiseCount(int praiseCount) {
            PraiseCount = praiseCount;
        }

        public long getLongBlogId() {
            return longBlogId;
        }

        public void setLongBlogId(long longBlogId) {
            this.longBlogId = longBlogId;
        }

        public long getViewCount() {
            return ViewCount;
        }

        public void setViewCount(long viewCount) {
            ViewCount = viewCount;
        }

        public String getLongBlogTitle() {
            return LongBlogTitle;
        }

        public void setLongBlogTitle(String longBlogTitle) {
            LongBlogTitle = longBlogTitle;
        }

        public String getLongBlogIntro() {
            return LongBlogIntro;
        }

        public void setLongBlogIntro(String longBlogIntro) {
            LongBlogIntro = longBlogIntro;
        }

        public String getLongBlogImg() {
            return LongBlogImg;
        }

        public void setLongBlogImg(String longBlogImg) {
            LongBlogImg = longBlogImg;
        }

        public String getLongBlogBody() {
            return LongBlogBody;
        }

        public void setLongBlogBody(String longBlogBody) {
            LongBlogBody = longBlogBody;
        }

        public ArrayList<String> getImgUrlList() {
            return ImgUrlList;
        }

        public void setImgUrlList(ArrayList<String> imgUrlList) {
            ImgUrlList = imgUrlList;
        }

        public String getBlogBodyHtml() {
            return blogBodyHtml;
        }

        public void setBlogBodyHtml(String blogBodyHtml) {
            this.blogBodyHtml = blogBodyHtml;
        }

        public boolean isEvent() {
            return IsEvent;
        }

        public void setEvent(boolean event) {
            IsEvent = event;
        }

        public String getTags() {
            return Tags;
        }

        public void setTags(String tags) {
            Tags = tags;
        }


        public int getVersion() {
            return Version;
        }

        public void setVersion(int version) {
            Version = version;
        }

        public String getKeyWords() {
            return KeyWords;
        }

        public void setKeyWords(String keyWords) {
            KeyWords = keyWords;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here is the wire format. Parcel stores no field names, so moving or
            // inserting one write without the matching read in the constructor shifts every later
            // value, including the outer model's fields that follow this post in the same Parcel.
            dest.writeInt(this.id);
            dest.writeInt(this.userId);
            dest.writeString(this.UserDisplayName);
            dest.writeInt(this.originalId);
            dest.writeString(this.blogBody);
            dest.writeString(this.newBlogBody);
            dest.writeInt(this.replyCount);
            dest.writeInt(this.forwardedCount);
            // Each boolean travels as one byte, 1 for true and 0 for false. The reader treats any
            // non-zero byte as true.
            dest.writeByte(this.hasPhoto ? (byte) 1 : (byte) 0);
            dest.writeByte(this.hasVideo ? (byte) 1 : (byte) 0);
            dest.writeByte(this.hasMusic ? (byte) 1 : (byte) 0);
            dest.writeString(this.PlatformId);
            dest.writeString(this.SourceVersion);
            dest.writeString(this.DeviceName);
            dest.writeInt(this.AuditStatus);
            dest.writeInt(this.PostType);
            dest.writeString(this.BlogTag);
            dest.writeString(this.CreateDate);
            dest.writeString(this.Remark);
            dest.writeInt(this.ModelStatus);
            dest.writeInt(this.PraiseCount);
            // longBlogId and ViewCount are written as longs and read back with readLong at the
            // same two positions.
            dest.writeLong(this.longBlogId);
            dest.writeLong(this.ViewCount);
            dest.writeString(this.LongBlogTitle);
            dest.writeString(this.LongBlogIntro);
            dest.writeString(this.LongBlogImg);
            dest.writeString(this.LongBlogBody);
            // writeStringList writes a length before the strings and a negative length for null.
            // createStringArrayList in the constructor then returns null, so a null list stays
            // null after a round trip.
            dest.writeStringList(this.ImgUrlList);
            dest.writeString(this.blogBodyHtml);
            dest.writeByte(this.IsEvent ? (byte) 1 : (byte) 0);
            dest.writeString(this.Tags);
            dest.writeInt(this.Version);
            dest.writeString(this.KeyWords);
        }

        public MicroBlog() {
        }

        /**
         * Rebuilds a post from a Parcel positioned at data written by writeToParcel. It must
         * consume exactly the same number and kinds of values, because the outer constructor keeps
         * reading from the same Parcel after it returns.
         */
        protected MicroBlog(Parcel in) {
            this.id = in.readInt();
            this.userId = in.readInt();
            this.UserDisplayName = in.readString();
            this.originalId = in.readInt();
            this.blogBody = in.readString();
            this.newBlogBody = in.readString();
            this.replyCount = in.readInt();
            this.forwardedCount = in.readInt();
            this.hasPhoto = in.readByte() != 0;
            this.hasVideo = in.readByte() != 0;
            this.hasMusic = in.readByte() != 0;
            this.PlatformId = in.readString();
            this.SourceVersion = in.readString();
            this.DeviceName = in.readString();
            this.AuditStatus = in.readInt();
            this.PostType = in.readInt();
            this.BlogTag = in.readString();
            this.CreateDate = in.readString();
            this.Remark = in.readString();
            this.ModelStatus = in.readInt();
            this.PraiseCount = in.readInt();
            this.longBlogId = in.readLong();
            this.ViewCount = in.readLong();
            this.LongBlogTitle = in.readString();
            this.LongBlogIntro = in.readString();
            this.LongBlogImg = in.readString();
            this.LongBlogBody = in.readString();
            this.ImgUrlList = in.createStringArrayList();
            this.blogBodyHtml = in.readString();
            this.IsEvent = in.readByte() != 0;
            this.Tags = in.readString();
            this.Version = in.readInt();
            this.KeyWords = in.readString();
        }

        /**
         * Android finds this static CREATOR by name when readParcelable rebuilds a MicroBlog.
         * newArray only allocates the array and leaves every slot null.
         */
        public static final Creator<MicroBlog> CREATOR = new Creator<MicroBlog>() {
            @Override
            public MicroBlog createFromParcel(Parcel source) {
                return new MicroBlog(source);
            }

            @Override
            public MicroBlog[] newArray(int size) {
                return new MicroBlog[size];
            }
        };
    }

    private boolean IsPraise; //是否点赞
    private boolean IsFavorites; //是否收藏
    private boolean IsOwnerBlog; //是否是自己的微博
    private boolean IsAttention; //是否关注
    private String ReportTimeStr; //报道时间前端文本
    private ArrayList<String> ImgUrlList; //图片列表
    private MicroBlogModel OriginalBlog; //原微博
    private int AccountRole;//账号角色
    private int UserType;//用户类型
    private String UserTypeValue;
    private int BrokerId;//券商ID

    /**
     * Empty constructor for Gson and callers. The private Parcel constructor is reached only
     * through CREATOR.
     */
    public MicroBlogModel() {
    }

    /**
     * Returns MBlog whenever it is set, and falls back to MicroBlog only when MBlog is null. With
     * both null it returns null. A model with both slots filled always exposes MBlog here.
     */
    public MicroBlog getMicroBlog() {
        if (MBlog == null && MicroBlog != null) {
            return MicroBlog;
        } else {
            return MBlog;
        }
    }

    /**
     * Fills only the MicroBlog slot, so getMicroBlog returns this value only while MBlog stays
     * null. Once MBlog is set, setMBlog is the setter that changes what getMicroBlog returns.
     */
    public void setMicroBlog(MicroBlog microBlog) {
        MicroBlog = microBlog;
    }

    public boolean isPraise() {
        return IsPraise;
    }

    public void setIsPraise(boolean isPraise) {
        IsPraise = isPraise;
    }

    public boolean isFavorites() {
        return IsFavorites;
    }

    public void setIsFavorites(boolean isFavorites) {
        IsFavorites = isFavorites;
    }

    public boolean isOwnerBlog() {
        return IsOwnerBlog;
    }

    public void setIsOwnerBlog(boolean isOwnerBlog) {
        IsOwnerBlog = isOwnerBlog;
    }

    public boolean isAttention() {
        return IsAttention;
    }

    public void setIsAttention(boolean isAttention) {
        IsAttention = isAttention;
    }

    public String getReportTimeStr() {
        return ReportTimeStr;
    }

    public void setReportTimeStr(String reportTimeStr) {
        ReportTimeStr = reportTimeStr;
    }

    public ArrayList<String> getImgUrlList() {
        // The guard tests MBlog directly and then reads through getMicroBlog, which returns MBlog
        // in that case. The post's list is used only when MBlog exists and its list has at least
        // one entry; otherwise the model's own ImgUrlList is returned. For example, with MBlog
        // null and MicroBlog holding 3 images, this returns the model's own list, and an MBlog
        // with an empty list does the same.
        if (getMBlog() != null && getMicroBlog().getImgUrlList() != null && getMicroBlog().getImgUrlList().size() > 0) {
            return getMicroBlog().getImgUrlList();
        } else {
            return ImgUrlList;
        }
    }

    public void setImgUrlList(ArrayList<String> imgUrlList) {
        ImgUrlList = imgUrlList;
    }

    public MicroBlogModel getOriginalBlog() {
        return OriginalBlog;
    }

    public void setOriginalBlog(MicroBlogModel originalBlog) {
        OriginalBlog = originalBlog;
    }

    public int getAccountRole() {
        return AccountRole;
    }

    public void setAccountRole(int AccountRole) {
        this.AccountRole = AccountRole;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    public String getUserTypeValue() {
        return UserTypeValue;
    }

    public void setUserTypeValue(String UserTypeValue) {
        this.UserTypeValue = UserTypeValue;
    }

    public int getBrokerId() {
        return BrokerId;
    }

    public void setBrokerId(int BrokerId) {
        this.BrokerId = BrokerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name before its fields, or a null marker, so
        // either post slot may be empty. The constructor reads it with readParcelable at the same
        // position.
        dest.writeParcelable(this.MicroBlog, flags);
        dest.writeByte(this.IsPraise ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsFavorites ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsOwnerBlog ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsAttention ? (byte) 1 : (byte) 0);
        dest.writeString(this.ReportTimeStr);
        // Uses the same length-prefixed list form as the inner type, so a null model list also
        // comes back null.
        dest.writeStringList(this.ImgUrlList);
        // OriginalBlog is itself a MicroBlogModel, so this call runs this same method again for
        // each nested level until a null OriginalBlog ends the chain.
        dest.writeParcelable(this.OriginalBlog, flags);
        dest.writeInt(this.AccountRole);
        dest.writeInt(this.UserType);
        dest.writeString(this.UserTypeValue);
        dest.writeInt(this.BrokerId);
        // MBlog is written last, after BrokerId, and the constructor reads it last; both sides
        // must keep this position.
        dest.writeParcelable(this.MBlog, flags);
    }

    private MicroBlogModel(Parcel in) {
        // Passing MicroBlog's class loader lets readParcelable resolve the recorded class name and
        // find that class's CREATOR.
        this.MicroBlog = in.readParcelable(MicroBlog.class.getClassLoader());
        // The outer booleans count as true only for byte 1, which matches the 1 and 0 bytes that
        // writeToParcel produces.
        this.IsPraise = in.readByte() == 1;
        this.IsFavorites = in.readByte() == 1;
        this.IsOwnerBlog = in.readByte() == 1;
        this.IsAttention = in.readByte() == 1;
        this.ReportTimeStr = in.readString();
        this.ImgUrlList = in.createStringArrayList();
        // Rebuilds the nested model through this class's CREATOR, which calls this constructor
        // again, one level per nested OriginalBlog.
        this.OriginalBlog = in.readParcelable(MicroBlogModel.class.getClassLoader());
        this.AccountRole = in.readInt();
        this.UserType = in.readInt();
        this.UserTypeValue = in.readString();
        this.BrokerId = in.readInt();
        this.MBlog = in.readParcelable(MicroBlog.class.getClassLoader());
    }

    /**
     * The only route to the private Parcel constructor. readParcelable uses it both for a
     * top-level model and for each nested OriginalBlog.
     */
    public static final Creator<MicroBlogModel> CREATOR = new Creator<MicroBlogModel>() {
        @Override
        public MicroBlogModel createFromParcel(Parcel source) {
            return new MicroBlogModel(source);
        }

        @Override
        public MicroBlogModel[] newArray(int size) {
            return new MicroBlogModel[size];
        }
    };
}
