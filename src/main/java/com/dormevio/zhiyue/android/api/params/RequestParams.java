/*
 * Builds the lists of name/value pairs (Apache HttpCore NameValuePair) that go out with API
 * requests. Each public static factory maps its arguments onto fixed key names and usually passes
 * them to buildParams as alternating key and value strings. buildParams hands each pair to
 * addParam, and addParam drops any pair whose value is null or empty, so a caller leaves out an
 * optional field just by passing null. Some factories build the list by hand or pick a branch
 * first, and those apply their own inclusion rules. There is no shared mutable state, and each
 * list returned is a new ArrayList that the caller may change.
 */
package com.dormevio.zhiyue.android.api.params;

import android.text.TextUtils;

import com.dormevio.zhiyue.android.model.meta.chatting.Sticker;
import com.dormevio.zhiyue.android.model.meta.order.OrderDeliveryMeta;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

    static String TAG = RequestParams.class.getSimpleName();
    /**
     * Pairs come out in the order type, offset, size. Each one is dropped on its own when its
     * value is null or empty, so ("1", null, "20") gives just type=1 and size=20.
     */
    public static List<NameValuePair> typeOffsetSizeParams(String type,String offset,String size) {
        return buildParams("type",type,"offset",offset,"size",size);
    }

    public static List<NameValuePair> itemIdParams(String itemId){
        return buildParams("itemId",itemId);
    }

    public static List<NameValuePair> orderPayTypeParams(String orderId,String payMethodId,String type){
        return buildParams("orderId",orderId,"payMethodId",payMethodId,"type",type);
    }

    public static List<NameValuePair> orderPayResultParams(String orderId,String payMethodId,String type){
        // Uses the same keys as orderPayTypeParams, plus a fixed result=1 placed before type. With
        // all inputs filled, the list holds four pairs.
        return buildParams("orderId",orderId,"payMethodId",payMethodId,"result","1","type",type);
    }

    public static List<NameValuePair> payMethodParams(String value,String payMethodId){
        // value goes under an empty name, ahead of payMethodId. If value is null or empty that
        // pair is dropped, and only payMethodId is left.
        return buildParams("",value,"payMethodId",payMethodId);
    }

    public static List<NameValuePair> payResultParams(String value,String payMethodId){
        // Same as payMethodParams with a fixed result=1 added last, so result is present even when
        // both arguments are empty.
        return buildParams("",value,"payMethodId",payMethodId,"result","1");
    }

    public static List<NameValuePair> itemOffsetParams(String itemId,String offset) {
        return buildParams("itemId",itemId,"offset",offset);
    }
    /**
     * status is turned into text with status+"", so it is never empty and is always sent: 0 as
     * "0", -1 as "-1". The other three fields follow addParam's drop rule.
     */
    public static List<NameValuePair> couponOffsetSizeParams(String couponId,int status,String offset,String size){
        return buildParams("couponId",couponId,"status",status+"","offset",offset,"size",size);
    }
    public static List<NameValuePair> itemPurchaseParams(String itemId,String value,String data,String pids,String amounts,String types,String codes,String pay,String sec) {
        // Has ten pairs, one of them under an empty name carrying value. Each of the other string
        // fields is dropped independently when null or empty, so only the filled fields reach the
        // request.
        return buildParams("itemId",itemId,"",value,"data",data,"pids",pids,"amounts",amounts,"types",types,"codes",codes,"pay",pay,"sec",sec);
    }
    public static List<NameValuePair> orderIdParams(String orderId) {
        return buildParams("orderId",orderId);
    }

    public static List<NameValuePair> orderSecParams(String orderId,String sec) {
        return buildParams("orderId",orderId,"sec",sec);
    }

    public static List<NameValuePair> orderStatusParams(String orderId,String status) {
        return buildParams("orderId",orderId,"status",status);
    }

    public static List<NameValuePair> orderReasonParams(String orderId, String reason) {
        return buildParams("orderId",orderId,"reason",reason);
    }

    public static List<NameValuePair> orderReasonRemarkParams(String orderId, String reason, String remark) {
        return buildParams("orderId",orderId,"reason",reason,"remark",remark);
    }

    public static List<NameValuePair> productReviewParams(String productId, String orderId, String review, String images, int rate) {
        // rate goes through Integer.valueOf(rate).toString(), which always gives non-empty text
        // such as "5" or "0". So rate is sent even when every string field is absent.
        return buildParams("productId",productId,"orderId",orderId,"review",review,"images",images,"rate",Integer.valueOf(rate).toString());
    }

    public static List<NameValuePair> productReviewIdParams(String productId,String reviewId){
        return buildParams("productId",productId,"reviewId",reviewId);
    }

    public static List<NameValuePair> productOrderOffsetParams(String id, String offset, boolean asProduct) {
        // asProduct picks the key for id: true sends productId=id and false sends orderId=id.
        // offset follows in both cases.
        return buildParams(asProduct?"productId":"orderId",id,"offset",offset);
    }

    public static List<NameValuePair> addressParams(String name, String address, String phone){
        return buildParams("name",name,"address",address,"phone",phone);
    }
    /**
     * Each entry of input becomes its own pair with an empty name, in list order. Null or empty
     * entries are skipped, so ["a", "", "b"] gives two pairs. input itself must be non-null,
     * because its size is read straight away.
     */
    public static List<NameValuePair> listParams(List<String> input){
        // The size passed here is only a starting capacity; the result can hold fewer pairs than
        // input has entries.
        List<NameValuePair> output=new ArrayList<NameValuePair>(input.size());
        for (int i=0;i<input.size();i++) {
            addParam(output,"",input.get(i));
        }
        return output;
    }
    public static List<NameValuePair> productOffParams(String productId, String off){
        return buildParams("productId",productId,"off",off);
    }
    public static List<NameValuePair> productIdParams(String productId){
        return buildParams("productId",productId);
    }
    public static List<NameValuePair> productSaveParams(String productId, String itemId, String image, String name, String desc, String price, String regularPrice, int stock, int type, String groupPrice, int groupMaxAmount, int groupMinAmount, int groupLimit, String groupStart, String groupEnd, String groupNotice, int deliveryTime, String deliveryArea, int overrideShop) {
        // image is sent under imageId, and groupStart and groupEnd under groupStartTime and
        // groupCloseTime. The three group counts are sent as their own value when positive and as
        // "0" otherwise, so groupLimit -2 and groupLimit 0 both send groupLimit=0. stock, type,
        // deliveryTime and overrideShop are converted directly, so they are always present.
        return buildParams("productId",productId,"itemId",itemId,"imageId",image,"name",name,"desc",desc,"price",price,"regularPrice",regularPrice,"stock",stock+"","type",type+"","groupPrice",groupPrice,"groupMaxAmount",groupMaxAmount>0?(groupMaxAmount+""):"0","groupMinAmount",groupMinAmount>0?(groupMinAmount+""):"0","groupLimit",groupLimit>0?(groupLimit+""):"0","groupStartTime",groupStart,"groupCloseTime",groupEnd,"groupNotice",groupNotice,"deliveryTime",String.valueOf(deliveryTime),"deliveryArea",deliveryArea,"overrideShop",String.valueOf(overrideShop));
    }
    public static List<NameValuePair> productQueryParams(String productId){
        return buildParams("productId",productId);
    }
    public static List<NameValuePair> productPinParams(String productId, String pin){
        return buildParams("productId",productId,"pin",pin);
    }
    public static List<NameValuePair> productClipParams(String productId, String clip) {
        // clip is sent under clipId, not clip.
        return buildParams("productId",productId,"clipId",clip);
    }
    public static List<NameValuePair> clipIdParams(String clipId) {
        return buildParams("clipId",clipId);
    }
    public static List<NameValuePair> productShopParams(String productId) {
        // Adds a fixed shop=1 after productId, which is the only thing that sets it apart from
        // productIdParams.
        return buildParams("productId",productId,"shop","1");
    }
    public static List<NameValuePair> commitmentParams(String images) {
        // images travels under the key commitment.
        return buildParams("commitment",images);
    }
    public static List<NameValuePair> productStatusParams(String productId) {
        return buildParams("productId",productId);
    }
    public static List<NameValuePair> productActionParams(String productId,int action) {
        // action+"" is never empty, so an action pair is present for every int, including 0.
        return buildParams("productId",productId,"action",action+"");
    }
    public static List<NameValuePair> commentIdParams(String commentId) {
        return buildParams("commentId",commentId);
    }
    public static List<NameValuePair> typeParams(String type) {
        return buildParams("type",type);
    }
    public static List<NameValuePair> itemIntroParams(String itemId,String intro) {
        return buildParams("itemId",itemId,"intro",intro);
    }
    public static List<NameValuePair> typeTargetParams(String action,String targetId) {
        // The action argument is sent under the key type, not under action.
        return buildParams("type",action,"targetId",targetId);
    }
    public static List<NameValuePair> registerParams(String phone, String nick, String password, String code, String targetId, String sec) {
        // Pairs come out as phone, password, nick, code, targetId, sec. This is not the argument
        // order: nick and password swap places compared with the signature.
        return buildParams("phone",phone,"password",password,"nick",nick,"code",code,"targetId",targetId,"sec",sec);
    }
    public static List<NameValuePair> registerAvatarParams(String phone, String nick, String password, String code, String avatar, String sec) {
        // Same layout as registerParams, except that avatar takes the place of targetId.
        return buildParams("phone",phone,"password",password,"nick",nick,"code",code,"avatar",avatar,"sec",sec);
    }
    public static List<NameValuePair> nickRegisterParams(String name, String password, String code, String avatar, String sec) {
        // name is sent as nick, and this variant has no phone pair at all.
        return buildParams("password",password,"nick",name,"code",code,"avatar",avatar,"sec",sec);
    }
    public static List<NameValuePair> codeParams(String code) {
        return buildParams("code",code);
    }
    public static List<NameValuePair> passwordChangeParams(String oldPassword,String newPassword) {
        // oldPassword travels under old and newPassword under password.
        return buildParams("old",oldPassword,"password",newPassword);
    }
    public static List<NameValuePair> resetPasswordParams(String phone, String sec, String password) {
        // sec is sent under the key code, followed by phone and then password.
        return buildParams("code",sec,"phone",phone,"password",password);
    }
    public static List<NameValuePair> phoneSecParams(String phone,String sec, String type){
        // The keys cross over: the sec argument goes under code and the type argument goes under
        // sec. phoneTargetSecParams uses the same mapping, with targetId inserted before sec.
        return buildParams("code",sec,"phone",phone,"sec",type);
    }
    public static List<NameValuePair> phoneTargetSecParams(String phone,String sec, String targetId, String type){
        return buildParams("code",sec,"phone",phone,"targetId",targetId,"sec",type);
    }
    public static List<NameValuePair> voiceCodeParams(int type, String phone, String voice, String sec){
        // type is an int converted with type+"", so it is always present. voice goes under send
        // and sec goes under voiceCode.
        return buildParams("type",type+"","phone",phone,"send",voice,"voiceCode",sec);
    }
    public static List<NameValuePair> phoneCodeSecParams(String phone,String sec, String type){
        // Same argument-to-key mapping as phoneSecParams, but phone comes before code in the list.
        return buildParams("phone",phone,"code",sec,"sec",type);
    }
    public static List<NameValuePair> typeBlankParams(String type,String value){
        // value goes first under an empty name, then type.
        return buildParams("",value,"type",type);
    }
    public static List<NameValuePair> thirdPartyLoginParams(String provider,String username,String openId, String accessToken, String expires, String exchangeToken) {
        // username goes under user, accessToken under token, expires under expireTime and
        // exchangeToken under oldId.
        return buildParams("provider",provider,"user",username,"openId",openId,"token",accessToken,"expireTime",expires,"oldId",exchangeToken);
    }
    public static List<NameValuePair> thirdPartyProfileParams(String provider,String openId, String name, String avatar, String unionid, String accessToken) {
        // Keys match the argument names except accessToken, which goes under token. unionid keeps
        // its lower-case spelling.
        return buildParams("provider",provider,"openId",openId,"name",name,"avatar",avatar,"unionid",unionid,"token",accessToken);
    }
    public static List<NameValuePair> wechatTokenParams(String appid,String secret, String code, String grantType) {
        // Keys here are the lower-case and snake_case grant_type style, unlike the camelCase keys
        // used across most of the class.
        return buildParams("appid",appid,"secret",secret,"code",code,"grant_type",grantType);
    }
    public static List<NameValuePair> wechatOpenIdParams(String token,String openid) {
        // token is sent as access_token, in the same snake_case style as wechatTokenParams.
        return buildParams("access_token",token,"openid",openid);
    }
    public static List<NameValuePair> articleListParams(String type,String num,String articleId,String imageId, String clip, String entry) {
        // clip goes under clipId. The remaining five keys match their argument names.
        return buildParams("type",type,"num",num,"articleId",articleId,"imageId",imageId,"clipId",clip,"entry",entry);
    }
    public static List<NameValuePair> typeEntryParams(String type,String value,String entry) {
        // value sits between type and entry under an empty name. If value is null or empty, type
        // and entry become adjacent.
        return buildParams("type",type,"",value,"entry",entry);
    }
    public static List<NameValuePair> typeNumEntryClipParams(String type,String num,String entry,String clipId,String show) {
        // show is sent last. Any null argument simply shortens the list.
        return buildParams("type",type,"num",num,"entry",entry,"clipId",clipId,"show",show);
    }

    public static List<NameValuePair> typeNumEntryCategoryParams(String type,String num,String entry, String category) {
        // category goes under categoryId.
        return buildParams("type",type,"num",num,"entry",entry,"categoryId",category);
    }
    public static List<NameValuePair> processStepParams(String process, String step, String num, String act){
        return buildParams("process",process,"step",step,"num",num,"act",act);
    }
    public static List<NameValuePair> pairParams(String first, String second){
        // Both the key and the value come from the caller. An empty first gives a pair with an
        // empty name; a null or empty second gives an empty list.
        return buildParams(first,second);
    }
    public static List<NameValuePair> tokenTypeParams(String token,String type) {
        return buildParams("token",token,"type",type);
    }
    public static List<NameValuePair> dataParams(String data) {
        return buildParams("data",data);
    }
    public static List<NameValuePair> typeOffsetParams(String action, String offset, String value) {
        // Delegates with userType set to "". addParam drops that value, so the result is
        // typeOffsetIgnoreParams without its userType pair.
        return typeOffsetIgnoreParams(action,offset,value,"");
    }
    public static List<NameValuePair> typeOffsetIgnoreParams(String action, String offset, String value,String userType) {
        // ignoreListType=1 and size=20 are fixed. value goes under an empty name between offset
        // and ignoreListType, and userType is last.
        return buildParams("type",action,"offset",offset,"",value,"ignoreListType","1","size","20","userType",userType);
    }
    public static List<NameValuePair> groupOffsetSizeParams(String groupId,String offset,String size) {
        return buildParams("groupId",groupId,"offset",offset,"size",size);
    }
    public static List<NameValuePair> typeOffsetSizeIgnoreParams(String type,String offset,String size) {
        // Same as typeOffsetSizeParams with a fixed ignoreListType=1 added at the end.
        return buildParams("type",type,"offset",offset,"size",size,"ignoreListType","1");
    }
    public static List<NameValuePair> sizeParams(String size) {
        return buildParams("size",size);
    }
    public static List<NameValuePair> userIdParams(String user) {
        return buildParams("userId",user);
    }
    public static List<NameValuePair> userIdBlankParams(String userId,String value) {
        // value follows userId under an empty name.
        return buildParams("userId",userId,"",value);
    }
    public static List<NameValuePair> shopInfoParams(String value,String name,String logo,String desc,String address,String extra,String tel) {
        // Two pairs can carry an empty name: value comes first, and extra sits between address and
        // telephone. tel is sent as telephone.
        return buildParams("",value,"name",name,"logo",logo,"desc",desc,"address",address,"",extra,"telephone",tel);
    }
    public static List<NameValuePair> followParams(String userId,String followMe,String offset,int size) {
        // size is an int converted with size+"", so it is always present. The other three are
        // dropped when null or empty.
        return buildParams("userId",userId,"followMe",followMe,"offset",offset,"size",size+"");
    }
    /**
     * Built by hand because buildParams would discard an empty desc. Here an empty string is kept
     * as desc="", while a null desc yields an empty list.
     */
    public static List<NameValuePair> descParams(String desc) {
        List<NameValuePair> list=new ArrayList<NameValuePair>(1);
        // null is the only input that produces no pair. Any other value, including "", adds
        // exactly one desc pair.
        if (desc!=null) {
            if (StringUtils.equals(desc,"")) {
                list.add(new BasicNameValuePair("desc",""));
            } else {
                list.add(new BasicNameValuePair("desc",desc));
            }
        }
        return list;
    }
    public static List<NameValuePair> wordsProductParams(String words, String product) {
        return buildParams("words",words,"productId",product);
    }
    public static List<NameValuePair> addrParams(String addr) {
        return buildParams("addr",addr);
    }
    public static List<NameValuePair> userOffsetSizeEntryParams(String userId,String offset,String size,String entry) {
        return buildParams("userId",userId,"offset",offset,"size",size,"entry",entry);
    }
    public static List<NameValuePair> appIdParams(String appId) {
        return buildParams("appId",appId);
    }
    public static List<NameValuePair> offsetSizeEntryParams(String offset,String size) {
        // A null offset is sent as offset=0, but an empty offset is still dropped by addParam.
        // entry is always the fixed value 1013.
        return buildParams("offset",offset==null?"0":offset,"size",size,"entry","1013");
    }
    public static List<NameValuePair> offsetSizeParams(String input,String offset,String size) {
        // input is placed first under an empty name. A null offset becomes "0", as in
        // offsetSizeEntryParams.
        return buildParams("",input,"offset",offset==null?"0":offset,"size",size);
    }
    public static List<NameValuePair> offsetSizeNullParams(String offset,String size) {
        // A null offset is turned into "", which addParam then drops, so for null only size can
        // appear. This differs from offsetSizeEntryParams, where null becomes "0".
        return buildParams("offset",offset==null?"":offset,"size",size);
    }
    public static List<NameValuePair> textTaskParams(String text,String append, String taskId) {
        // The after pair is included only when StringUtils.isNotBlank(append) holds. text and task
        // follow addParam's drop rule in both branches.
        if(StringUtils.isNotBlank(append))
            return buildParams("text",text,"after",append,"task",taskId);
        else
            return buildParams("text",text,"task",taskId);
    }

    /**
     * sticker must be non-null, because getId and getIcon are called on it in both branches. Its
     * id goes under an empty name and its icon under icon; after is placed first when present.
     */
    public static List<NameValuePair> stickerParams(Sticker sticker,String append, String taskId) {
        if(StringUtils.isNotBlank(append))
            return buildParams("after",append,"task",taskId,"",sticker.getId(),"icon",sticker.getIcon());
        else
            return buildParams("task",taskId,"",sticker.getId(),"icon",sticker.getIcon());
    }

    /**
     * len is converted with len+"", so it is always present; a length of 0 is sent as len=0. after
     * is added only when append is not blank.
     */
    public static List<NameValuePair> fileLenTaskParams(String file,int len,String append, String taskId) {
        if(StringUtils.isNotBlank(append))
            return buildParams("file",file,"len",len+"","after",append,"task",taskId);
        else
            return buildParams("file",file,"len",len+"","task",taskId);
    }

    /**
     * before is added ahead of after even though after is the first parameter. size is always
     * present because size+"" is never empty.
     */
    public static List<NameValuePair> beforeAfterSizeTaskParams(String after,String before,int size,String taskId) {
        ArrayList<NameValuePair> list=new ArrayList<NameValuePair>(3);
        addParam(list,"before",before);
        addParam(list,"after",after);
        addParam(list,"size",size+"");
        addParam(list,"task",taskId);
        return list;
    }

    public static List<NameValuePair> taskIdParams(String taskId,String input) {
        // Uses the key taskId, whereas textTaskParams and its siblings use task. input follows
        // under an empty name.
        return buildParams("taskId",taskId,"",input);
    }

    public static List<NameValuePair> loginParams(String username, String password, String input){
        // A null input gives just username and password. Any non-null input takes the second
        // branch with input first under an empty name. An empty input is then dropped, so it ends
        // up with the same two pairs as the null case.
        return input==null?buildParams("username",username,"password",password):buildParams("",input,"username",username,"password",password);
    }

    public static List<NameValuePair> tokenTmpParams(String token,String tmp) {
        // tmp is sent under the key _tmp.
        return buildParams("token", token, "_tmp", tmp);
    }

    public static List<NameValuePair> optionalBlankParams(String input) {
        // Returns null rather than an empty list when input is null, so callers must test for
        // null. An empty input returns an empty list instead.
        return input == null ? null : buildParams("", input);
    }

    public static List<NameValuePair> checkAreaParams(String input, String check, String area) {
        // A null input returns null even when check and area are filled, so those two pairs are
        // never sent without input. area travels as areaId.
        return input == null ? null : buildParams("", input, "check", check, "areaId", area);
    }
    public static List<NameValuePair> optionalBlankParams2(String input) {
        // Same behaviour as optionalBlankParams: null in, null out.
        return input == null ? null : buildParams("", input);
    }

    public static List<NameValuePair> fullNoteParams(String offset,boolean full,boolean networkType,String informType, String area) {
        // A null offset is changed to "" here, and addParam then leaves it out, so no offset pair
        // is sent for null.
        if (offset==null) {
            offset="";
        }
        // full=true puts full=1 first. note=1 is always sent, and networkType maps to image=1 or
        // image=0. inform and areaId are dropped when null or empty. For example, (null, false,
        // true, null, "7") yields note=1, image=1, areaId=7.
        return full ? buildParams("full","1","offset",offset,"note","1","image",networkType?"1":"0","inform",informType,"areaId",area)
                : buildParams("offset",offset,"note","1","image",networkType?"1":"0","inform",informType,"areaId",area);
    }

    /**
     * Pairs are appended as type, len, articleId, data, commentId, text, areaId, entry, whatever
     * the argument order. Each one is dropped when null or empty.
     */
    public static List<NameValuePair> articleCommentParams(String data, String type, String len, String articleId, String commentId, String text, String area, String entry) {
        ArrayList<NameValuePair> list=new ArrayList<NameValuePair>(6);
        addParam(list,"type",type);
        addParam(list,"len",len);
        addParam(list,"articleId",articleId);
        addParam(list,"data",data);
        addParam(list,"commentId",commentId);
        addParam(list,"text",text);
        addParam(list,"areaId",area);
        addParam(list,"entry",entry);
        return list;
    }

    public static List<NameValuePair> fileKeyTokenParams(String data, String fileName, String token) {
        // data is sent under file and fileName under key, then token.
        return buildParams("file",data,"key",fileName,"token",token);
    }

    public static List<NameValuePair> taskIdOnlyParams(String taskId) {
        return buildParams("taskId",taskId);
    }

    public static List<NameValuePair> taskTypeParams(String taskId,String type) {
        return buildParams("taskId",taskId,"type",type);
    }

    public static List<NameValuePair> groupIdParams(String groupId) {
        return buildParams("groupId", groupId);
    }

    public static List<NameValuePair> imageAfterTaskParams(String imageId,String after,String taskId) {
        // Unlike textTaskParams, after is not checked for blankness here. It is only dropped when
        // null or empty.
        return buildParams("imageId",imageId,"after",after,"task",taskId);
    }

    public static List<NameValuePair> messageTypeParams(String value,int type,String message) {
        // TextUtils.isEmpty is true for null and "", so message is added only when it has content.
        // type is an int turned into text and is always sent.
        if(TextUtils.isEmpty(message))
            return buildParams("",value,"type",type+"");
        else
            return buildParams("",value,"type",type+"","message",message);
    }

    public static List<NameValuePair> clipTagOffsetParams(String id, String offset, String tag,String sortType) {
        // tag is sent as tagId and sortType as sort.
        return buildParams("clipId",id,"offset",offset,"tagId",tag,"sort",sortType);
    }

    public static List<NameValuePair> clipTagSizeParams(String id, String tag, String offset, String size) {
        // Same keys as clipTagOffsetParams without sort, with size added and offset placed after
        // tagId.
        return buildParams("clipId",id,"tagId",tag,"offset",offset,"size",size);
    }

    public static List<NameValuePair> clipParams(String id, String offset, boolean full, boolean networkType, String input, String sortType){
        // Passes "" for informType and includeTag. addParam drops both, so inform and tags never
        // appear through this route.
        return clipFullParams(id,offset,full,networkType,input,"",sortType,"");
    }

    public static List<NameValuePair> clipFullParams(String id, String offset, boolean full, boolean networkType, String input, String informType, String sortType, String includeTag){
        // A null offset becomes "", which is then dropped, so no offset pair is sent for null.
        if (offset==null) {
            offset="";
        }
        // Only the non-full branch sends tags. The full branch adds full=1 right after clipId and
        // never sends includeTag, so full=true with includeTag "1" gives no tags pair. note=1 is
        // always present, and image is 1 or 0 from networkType.
        return full?buildParams("clipId",id,"full","1","offset",offset,"note","1","image",networkType?"1":"0","tagId",input,"inform",informType,"sort",sortType):
                buildParams("clipId",id,"offset",offset,"note","1","image",networkType?"1":"0","tagId",input,"inform",informType,"sort",sortType,"tags",includeTag);
    }

    public static List<NameValuePair> clipTagInformParams(String id, String offset, String tag,String includeTag,String informType) {
        // Here a null offset becomes "0" and is sent, unlike clipFullParams, which drops it.
        return buildParams("clipId",id,"offset",offset==null?"0":offset,"tagId",tag,"tags",includeTag,"inform",informType);
    }

    public static List<NameValuePair> offsetFullParams(String offset, boolean full) {
        // null turns into "" before the branch. With full=false, offsetOnlyParams receives ""
        // rather than null, so its "0" default is skipped and no offset pair is sent. With
        // full=true only full=1 remains.
        if (offset==null) {
            offset="";
        }
        return full ? buildParams("offset",offset,"full","1") : offsetOnlyParams(offset);
    }

    public static List<NameValuePair> articleActionParams(String articleId, String status, boolean share) {
        // share=true routes through articleShareParams with share fixed to "1". share=false sends
        // articleId and action only.
        return share ? articleShareParams(articleId,status,"1") : articleActionOnlyParams(articleId,status);
    }

    public static List<NameValuePair> articleShareParams(String articleId, String status,String share) {
        // The status argument travels under action.
        return buildParams("articleId",articleId,"action",status,"share",share);
    }

    public static List<NameValuePair> articleActionOnlyParams(String articleId, String status) {
        return buildParams("articleId",articleId,"action",status);
    }

    public static List<NameValuePair> articleItemActionParams(String articleId, String itemId, String status, String area) {
        // status again goes under action, between itemId and areaId.
        return buildParams("articleId",articleId,"itemId",itemId,"action",status,"areaId",area);
    }

    public static List<NameValuePair> userActionParams(String userId, int action) {
        // action is converted with String.valueOf, so it is always present.
        return buildParams("userId",userId,"action",String.valueOf(action));
    }

    public static List<NameValuePair> userDirectionParams(String userId, String direction, String lastDateTime, int pageEntries) {
        // lastDateTime is sent under offset and pageEntries under size. size is therefore always
        // present.
        return buildParams("userId",userId,"direction",direction,"offset",lastDateTime,"size",String.valueOf(pageEntries));
    }
    public static List<NameValuePair> articleCommentListParams(String articleId, String maxId, int type, String author, int sort, int entityType, boolean helper, long atCommentId) {
        // A null maxId is sent as maxId=0. type, sort and entityType are ints and are always
        // present. helper=false becomes "" and is dropped, while true sends helper=1. atCommentId
        // is always sent, with 0 as "0".
        return buildParams("articleId",articleId,"maxId",maxId==null?"0":maxId,"type",type+"","author",author,"sort",sort+"","entityType",entityType+"","helper",helper?"1":"","atCommentId",String.valueOf(atCommentId));
    }
    public static List<NameValuePair> articleTypeParams(String articleId, String announcementType) {
        return buildParams("articleId",articleId,"type",announcementType);
    }
    public static List<NameValuePair> clipDaysParams(String clipId, int daysPerPage) {
        // daysPerPage is sent as days and is always present.
        return buildParams("clipId",clipId,"days",String.valueOf(daysPerPage));
    }
    public static List<NameValuePair> articleShareFlagParams(String articleId, boolean share) {
        // share=true adds share=1 after articleId. false leaves just articleId.
        return share ? buildParams("articleId",articleId,"share","1") : buildParams("articleId",articleId);
    }

    public static List<NameValuePair> articleIdParams(String articleId) {
        return buildParams("articleId", articleId);
    }

    public static List<NameValuePair> itemActionParams(String itemId, boolean ok) {
        // ok=true sends action=close and false sends action=open.
        return buildParams("itemId",itemId,"action",ok?"close":"open");
    }
    public static List<NameValuePair> offsetOnlyParams(String offset) {
        // A null offset becomes "0", so offset is sent. An empty string is not defaulted and
        // yields an empty list.
        return buildParams("offset", offset == null ? "0" : offset);
    }

    public static List<NameValuePair> filterListParams(String offset,String size,String type,String sort,String filter) {
        // Each of the five null inputs gets a default: offset 0, size 20, type 0, sort 0, filter
        // 0. Empty strings are not defaulted and are dropped, so (null, "", null, "3", null) gives
        // offset=0, type=0, sort=3, filter=0.
        return buildParams("offset",offset==null?"0":offset,"size",size==null?"20":size,"type",type==null?"0":type,"sort",sort==null?"0":sort,"filter",filter==null?"0":filter);
    }
    /**
     * text is added directly, bypassing addParam, so it appears even when null or empty. images
     * goes under image, and value under an empty name.
     */
    public static List<NameValuePair> textImagesTargetsParams(String text,String images,String value, String targets) {
        List<NameValuePair> list=new ArrayList<NameValuePair>(3);
        // This is the only unconditional add; the three pairs after it need a non-null, non-empty
        // value.
        list.add(new BasicNameValuePair("text",text));
        if (images!=null && images.length()>0) list.add(new BasicNameValuePair("image",images));
        if (value!=null&&value.length()>0) list.add(new BasicNameValuePair("",value));
        if (targets!=null&&targets.length()>0) list.add(new BasicNameValuePair("targets",targets));

        return list;
    }

    /**
     * value comes first under an empty name and text is always added directly. imageId is sent as
     * image. extra also uses an empty name, so two pairs can share that name.
     */
    public static List<NameValuePair> textImageTargetsParams(String value, String text, String imageId, String extra, String targets) {
        List<NameValuePair> list=new ArrayList<NameValuePair>(5);
        if (value!=null&&value.length()>0) list.add(new BasicNameValuePair("",value));
        list.add(new BasicNameValuePair("text",text));
        if (imageId!=null&&imageId.length()>0) list.add(new BasicNameValuePair("image",imageId));
        if (extra!=null&&extra.length()>0) list.add(new BasicNameValuePair("",extra));
        if (targets!=null&&targets.length()>0) list.add(new BasicNameValuePair("targets",targets));

        return list;
    }
    public static List<NameValuePair> offsetFullEntryParams(String offset) {
        // full=1 and entry=1013 are fixed, and a null offset becomes "0".
        return buildParams("offset",offset==null?"0":offset,"full","1","entry","1013");
    }

    public static List<NameValuePair> idsParams(String ids) {
        return buildParams("ids",ids);
    }
    public static List<NameValuePair> singleBlankParams(String value) {
        return buildParams("",value);
    }

    public static List<NameValuePair> blankItemParams(String value,String itemId) {
        return buildParams("",value,"itemId",itemId);
    }

    public static List<NameValuePair> blankProductParams(String value,String productId) {
        return buildParams("",value,"productId",productId);
    }

    public static List<NameValuePair> productTemplateParams(String value, String productId, int number, int template, String detail, String areaId, String task) {
        // number is an int placed under a second empty-named pair and is always present, as is
        // template. The string fields follow addParam's drop rule.
        return buildParams("",value,"productId",productId,"",number+"","template",template+"","detail",detail,"areaId",areaId,"task",task);
    }

    public static List<NameValuePair> typeSubHposParams(String value, int type, int sub, int hpos, int showOrder, String extra, String other) {
        // type, sub, hpos and showOrder are ints and always present. Both value and extra use the
        // empty name.
        return buildParams("",value,"type",type+"","sub",sub+"","hpos",hpos+"","showOrder",showOrder+"","",extra,"other",other);
    }

    public static List<NameValuePair> clientParams(String client) {
        return buildParams("client",client);
    }
    public static List<NameValuePair> targetLogoutParams(String target) {
        // logout is fixed at "0".
        return buildParams("target",target,"logout","0");
    }
    public static List<NameValuePair> signActionParams(String action) {
        // type is fixed to the literal sign, and only action comes from the caller.
        return buildParams("type","sign","action",action);
    }
    public static List<NameValuePair> daysParams(String day){
        return buildParams("days",day);
    }
    public static List<NameValuePair> monthParams(String month){
        return buildParams("month",month);
    }
    public static List<NameValuePair> autoDaysParams(boolean auto,String days,String day){
        // auto is sent as 1 or 0 and is always present.
        return buildParams("auto",auto ?"1":"0","days",days,"day",day);
    }

    public static List<NameValuePair> commentPublishParams(String articleId, String itemId, String commentId, String text, boolean share, String images, String type, String area, String entry, String atUserIds, String msgType) {
        // commentId is sent, between itemId and share, only when StringUtils.isBlank(commentId) is
        // false. Otherwise the second branch omits that key. share is always present as 1 or 0.
        return !StringUtils.isBlank(commentId) ? buildParams("text",text,"articleId",articleId,"itemId",itemId,"commentId",commentId,"share",share?"1":"0","images",images,"type",type,"areaId",area,"entry",entry,"atUserIds",atUserIds,"msgType",msgType) :
                buildParams("text",text,"articleId",articleId,"itemId",itemId,"share",share?"1":"0","images",images,"type",type,"areaId",area,"entry",entry,"atUserIds",atUserIds,"msgType",msgType);
    }

    public static List<NameValuePair> blankValueParams(String value) {
        return buildParams("",value);
    }

    public static List<NameValuePair> blankStringParams(String value) {
        return buildParams("",value);
    }
    public static List<NameValuePair> typeUserActionParams(String value,String type,String userId,String action) {
        return buildParams("",value,"type",type,"userId",userId,"action",action);
    }

    public static List<NameValuePair> typeOffsetSizeBlankParams(String value,String type,String offset,String size) {
        // value leads under an empty name, followed by type, offset and size.
        return buildParams("",value,"type",type,"offset",offset,"size",size);
    }

    public static List<NameValuePair> articleItemTargetParams(String articleId, String itemId, String target, String text, String imageId, int type, String area, String entry) {
        // Turning a null entry or imageId into "" still leaves that pair out, because addParam
        // drops empty values. type is always present.
        String entryValue = entry == null ? "" : entry;
        return buildParams("articleId",articleId,"itemId",itemId,"target",target,"text",text,"imageId",imageId == null ? "" : imageId,"type",type+"","areaId",area,"entry",entryValue);
    }

    public static List<NameValuePair> couponTargetParams(String couponId, String target, String text, String imageId, int type) {
        // A null imageId becomes "" and is dropped. type is always sent.
        return buildParams("couponId",couponId,"target",target,"text",text,"imageId",imageId == null ? "" : imageId,"type",type+"");
    }

    public static List<NameValuePair> textUserImageParams(String text, String userId, String imageId, String targets) {
        // targets is last, and imageId gets the same null-to-"" handling as couponTargetParams.
        return buildParams("text",text,"userId",userId,"imageId",imageId == null ? "" : imageId, "targets",targets);
    }

    public static List<NameValuePair> couponNameValParams(String couponId, String name, String val) {
        return buildParams("couponId",couponId,"name",name,"val",val);
    }

    public static List<NameValuePair> keywordParams(String keyword, String extra) {
        return buildParams("keyword",keyword);
    }

    public static List<NameValuePair> keywordClipParams(String keyword, String offset, String clipId) {
        // A null offset becomes "0". full=1 and type=article are fixed, followed by clipId.
        return buildParams("keyword",keyword,"offset",offset==null?"0":offset,"full","1","type","article","clipId",clipId);
    }

    public static List<NameValuePair> contentParams(String content) {
        return buildParams("content",content);
    }
    // Takes alternating keys and values; an odd or empty list gives no params.
    private static List<NameValuePair> buildParams(String... values) {
        // The length is read once and reused as the loop bound below.
        final int length=values.length;
        // The list is created before the checks, so even rejected input returns a new, changeable
        // list. articleSaveFullParams relies on this to append further pairs.
        List<NameValuePair> list=new ArrayList<NameValuePair>();
        if (values==null|| length==0||length%2!=0) {
            return list;
        }
        // Walks i = 0, 2, 4 and so on, taking values[i] as the name and values[i+1] as the value.
        // For example, ("a","1","b",null,"c","") yields only a=1.
        for (int i=0;i<length;i+=2) {
            addParam(list,values[i],values[i+1]);
        }
        return list;
    }

    // Values that are null or empty are skipped.
    private static void addParam(List<NameValuePair> list, String name, String value) {
        // The name is not checked, which is why the many empty-name pairs in this class pass
        // through. ("", "x") adds a pair with an empty name and value x.
        if (value!=null && value.length()>0) {
            list.add(new BasicNameValuePair(name,value));
        }
    }
    public static List<NameValuePair> textTargetsParams(String text, String targets) {
        // text first, then targets; either one is dropped on its own when null or empty.
        return buildParams("text",text,"targets",targets);
    }
    public static List<NameValuePair> contribClipParams(String contribId,String clip, String title, String content, String key,String tag) {
        // content is sent as text and key as note. tagId is appended last, and only when
        // non-empty.
        ArrayList<NameValuePair> list=new ArrayList<NameValuePair>(6);
        addParam(list,"contribId",contribId);
        addParam(list,"clipId",clip);
        addParam(list,"title",title);
        addParam(list,"text",content);
        addParam(list,"note",key);
        if(tag!=null && tag.length()>0){
            addParam(list,"tagId",tag);
        }
        return list;
    }

    public static List<NameValuePair> articleSaveParams(String text, String imageId, String clipId, String title, String note, String value, String target, String card, String tagId, String entry, String issueId, String address, String tagInfoId, String linkUrl, String sortId, int locSelect,String videoType,String at) {
        // Pairs are appended in this fixed order, not in the parameter order: imageId comes first
        // although text is the first parameter. The empty-named value sits after clipId.
        ArrayList<NameValuePair> list=new ArrayList<NameValuePair>(9);
        addParam(list,"imageId",imageId);
        addParam(list,"text",text);
        addParam(list,"title",title);
        addParam(list,"note",note);
        addParam(list,"clipId",clipId);
        addParam(list,"",value);
        addParam(list,"target",target);
        addParam(list,"card",card);
        addParam(list,"entry",entry);
        addParam(list,"issueId",issueId);
        addParam(list,"address",address);
        addParam(list,"linkUrl",linkUrl);
        addParam(list,"sortId",sortId);
        // locSelect goes through String.valueOf(int), which is never empty, so it is always sent.
        addParam(list,"locSelect",String.valueOf(locSelect));
        // The TextUtils.isEmpty check matches addParam's own test, so videoType is sent exactly
        // when it has content.
        if(!TextUtils.isEmpty(videoType))
            addParam(list,"videoType",videoType);
        addParam(list,"atUserIds",at);
        // tagId is placed after atUserIds, near the end of the list.
        if(tagId!=null && tagId.length()>0){
            addParam(list,"tagId",tagId);
        }
        // tagInfoId is gated by StringUtils.isNotBlank, a test separate from addParam's
        // null-or-empty check.
        if(StringUtils.isNotBlank(tagInfoId)){
            addParam(list,"tagInfoId",tagInfoId);
        }
        return list;
    }

    public static List<NameValuePair> articleSaveFullParams(String text, String imageId, String clipId, String title, String note, String value, String target, String card, String tagId, String entry, String issueId, String typeId, String tradeType, String salePrice, String oldPrice, String qualityLevel, int locSelect, String address, String videoType,String at) {
        // locSelect is always present. typeId, tradeType, salePrice, oldPrice and qualityLevel
        // come after tagId, and address is last before the additions below.
        List<NameValuePair> result= buildParams("imageId",imageId,"text",text,"title",title,"note",note,"clipId",clipId,"",value,"target",target,"card",card,"entry",entry,"issueId",issueId,"tagId",tagId,"typeId",typeId,"tradeType",tradeType,"salePrice",salePrice,"oldPrice",oldPrice,"qualityLevel",qualityLevel, "locSelect", String.valueOf(locSelect),"address", address);
        if(result!=null && !TextUtils.isEmpty(videoType)){
            addParam(result,"videoType",videoType);
        }
        // atUserIds is added after videoType, so both end up behind address.
        addParam(result,"atUserIds",at);
        return result;
    }
    public static List<NameValuePair> itemOnlyParams(String itemId){
        ArrayList<NameValuePair> list=new ArrayList<NameValuePair>(1);
        // Yields one itemId pair, or an empty list when itemId is null or empty.
        addParam(list,"itemId",itemId);
        return list;
    }
    public static List<NameValuePair> itemInfoParams(String itemId, String title, String text, String linkUrl,
                                                     String name, String address, String phone, int locSelect,String at) {
        // Pairs follow the parameter order. locSelect is always present and at comes last as
        // atUserIds.
        ArrayList<NameValuePair> list=new ArrayList<NameValuePair>(6);
        addParam(list,"itemId",itemId);
        addParam(list,"title",title);
        addParam(list,"text",text);
        addParam(list,"linkUrl",linkUrl);
        addParam(list,"name",name);
        addParam(list,"address",address);
        addParam(list,"phone",phone);
        addParam(list, "locSelect", String.valueOf(locSelect));
        addParam(list,"atUserIds",at);
        return list;
    }
    public static List<NameValuePair> contribOnlyParams(String contribId) {
        ArrayList<NameValuePair> list=new ArrayList<NameValuePair>(1);
        // Yields one contribId pair, or an empty list.
        addParam(list,"contribId",contribId);
        return list;
    }
    public static List<NameValuePair> pageEntryParams(String offset, String size) {
        ArrayList<NameValuePair> list=new ArrayList<NameValuePair>(2);
        addParam(list,"offset",offset);
        addParam(list,"size",size);
        // entry is fixed at 1013. Unlike offsetSizeEntryParams, a null offset here is simply
        // dropped.
        addParam(list,"entry","1013");
        return list;
    }

    public static List<NameValuePair> pageUserEntryParams(String userId,String page,String size,String entry) {
        ArrayList<NameValuePair> list=new ArrayList<NameValuePair>(2);
        // page is sent under page, not offset, and comes before userId even though userId is the
        // first parameter.
        addParam(list,"page",page);
        addParam(list,"size",size);
        addParam(list,"userId",userId);
        addParam(list,"entry",entry);
        return list;
    }
    public static List<NameValuePair> nameAvatarParams(String name, String avatar) {
        ArrayList<NameValuePair> list=new ArrayList<NameValuePair>(2);
        // name and avatar are each added only when StringUtils.isNotBlank passes, so blank values
        // never reach addParam.
        if(StringUtils.isNotBlank(name))
            addParam(list,"name",name);
        if(StringUtils.isNotBlank(avatar))
            addParam(list,"avatar",avatar);
        return list;
    }
    public static List<NameValuePair> profileParams(String name, String avatar, String gender, String birthday) {
        // birthday is sent under birth.
        return buildParams("name",name,"avatar",avatar,"gender",gender,"birth",birthday);
    }
    public static List<NameValuePair> profileRegionParams(String name, String avatar, String gender, String birthday, String region) {
        return buildParams("name",name,"avatar",avatar,"gender",gender,"birth",birthday,"region",region);
    }
    public static List<NameValuePair> sinceOffsetParams(String offset, String size, String since, String isNew) {
        // isNew is sent under new and placed before since, although since comes first in the
        // signature.
        return buildParams("offset",offset,"size",size,"new",isNew,"since",since);
    }

    public static List<NameValuePair> uidParams(String uid) {
        return buildParams("uid",uid);
    }

    /**
     * A token that is not blank is sent as user. Otherwise the literal 1 is sent as user in its
     * place, so the list never ends up empty.
     */
    public static List<NameValuePair> userFlagParams(String userToken){
        ArrayList<NameValuePair> list=new ArrayList<NameValuePair>(1);
        if(StringUtils.isNotBlank(userToken))
            addParam(list,"user",userToken);
        else
            addParam(list,"user","1");
        return list;
    }

    public static List<NameValuePair> profileFullParams(String name, String value, String qq, String email, String address, String memo, String fieldNames, String title, String desc, String itemId, String imageId, String clipId, String tagId, String openTime, String closeTime, String msg, String pics, String lat, String lng) {
        // Ends with a fixed type=2 and an empty-named 2. The list can therefore hold two
        // empty-named pairs: value and this fixed one.
        return buildParams("name",name,"",value,"qq",qq,"email",email,"address",address,"memo",memo,"fieldNames",fieldNames,"title",title,"desc",desc,"itemId",itemId,"imageId",imageId,"clipId",clipId,"tagId",tagId,"openTime",openTime,"closeTime",closeTime,"msg",msg,"pics",pics,"lat",lat,"lng",lng,"type","2","","2");
    }

    public static List<NameValuePair> appDeviceParams(String appId,String deviceId,String value,String offset,String size) {
        // value goes under an empty name between deviceId and offset.
        return buildParams("appId",appId,"deviceId",deviceId,"",value,"offset",offset,"size",size);
    }

    public static List<NameValuePair> keywordDeviceParams(String keyword, String appId, String deviceId, String value, String offset, String size) {
        return buildParams("keyword",keyword,"appId",appId,"deviceId",deviceId,"",value,"offset",offset,"size",size);
    }

    public static List<NameValuePair> regionParams( String region) {
        return buildParams("region",region);
    }

    public static List<NameValuePair> statusOffsetParams(int status, String offset) {
        // status is an int turned into text and is always sent.
        return buildParams("status",status+"","offset",offset);
    }
    public static List<NameValuePair> itemTitleImagesParams(String itemId,String title,String images,String desc,String from,String value,int total,String startTime) {
        // total is converted with total+"", so it is always present. value uses the empty name.
        return buildParams("itemId",itemId,"title",title,"images",images,"desc",desc,"from",from,"",value,"total",total+"","startTime",startTime);
    }
    public static List<NameValuePair> couponTitleParams(String couponId,String title,String images,String desc,String from,String value,int total) {
        // Same layout as itemTitleImagesParams, with couponId instead of itemId and no startTime.
        return buildParams("couponId",couponId,"title",title,"images",images,"desc",desc,"from",from,"",value,"total",total+"");
    }

    public static List<NameValuePair> couponSecParams(String couponId, String secondPart, String firstPart, String sec) {
        // The empty-named value is firstPart, a comma, then secondPart, and it is built only when
        // both parts are not blank. For example, firstPart 12 and secondPart 34 give 12,34. If
        // either part is blank the value is null and the pair is dropped. firstPart leads although
        // secondPart is declared first.
        return buildParams("couponId",couponId,"",StringUtils.isNotBlank(secondPart) && StringUtils.isNotBlank(firstPart)?firstPart+","+secondPart:null,"sec",sec);
    }

    public static List<NameValuePair> couponIdParams(String couponId) {
        return buildParams("couponId",couponId);
    }

    public static List<NameValuePair> itemStatusParams(String itemId,int status) {
        // status is always sent, even for 0.
        return buildParams("itemId",itemId,"status",status+"");
    }

    public static List<NameValuePair> numParams(String num) {
        return buildParams("num",num);
    }

    public static List<NameValuePair> numSecParams(String num, String sec) {
        return buildParams("num",num,"sec",sec);
    }

    public static List<NameValuePair> blankOnlyParams(String data) {
        return buildParams("",data);
    }

    public static List<NameValuePair> textItemParams(String text,String itemId) {
        return buildParams("text",text,"itemId",itemId);
    }

    public static List<NameValuePair> degreeParams(String value, String degree, String newId) {
        // value leads under an empty name, then degree and newId.
        return buildParams("",value,"degree",degree,"newId",newId);
    }

    public static List<NameValuePair> phoneOnlyParams(String phone) {
        return buildParams("phone",phone);
    }

    public static List<NameValuePair> bankAccountParams(String itemId, String account, String name, String certId, String bankName, String branchName, String code) {
        // Seven pairs in parameter order. Each is dropped on its own when null or empty.
        return buildParams("itemId",itemId,"account",account,"name",name,"certId",certId,"bankName",bankName,"branchName",branchName,"code",code);
    }

    public static List<NameValuePair> timeoutParams(String timeout) {
        return buildParams("timeout",timeout);
    }

    public static List<NameValuePair> amountPasswordParams(String identify, String itemId, Float amount, String password) {
        // amount is unboxed for Float.toString, so a null amount throws NullPointerException. 3.5f
        // is sent as 3.5 and 10f as 10.0.
        return buildParams("identify",identify,"itemId",itemId,"amount",Float.toString(amount),"password",password);
    }

    public static List<NameValuePair> itemStatusOffsetParams(String itemId,int status,String offset,String size) {
        // status is always present, and the rest follow the drop rule.
        return buildParams("itemId",itemId,"status",status+"","offset",offset,"size",size);
    }

    public static List<NameValuePair> itemEnableParams(String itemId,boolean enable) {
        // enable is sent as 1 or 0 and is always present.
        return buildParams("itemId",itemId,"enable",enable?"1":"0");
    }

    public static List<NameValuePair> typeStatusOffsetParams(String type,String status,String offset,String size) {
        return buildParams("type",type,"status",status,"offset",offset,"size",size);
    }

    public static List<NameValuePair> clipOrderParams(String clipId,String order, String value, String offset, String size, String type, String nextStatus) {
        // Pairs come out as clipId, offset, size, order, the empty-named value, type, nextStatus.
        // This order differs from the arguments, where order comes second.
        return buildParams("clipId",clipId,"offset",offset,"size",size,"order",order,"",value,"type",type,"nextStatus",nextStatus);
    }

    public static List<NameValuePair> clipOffsetSizeParams(String clipId,String offset,String size) {
        return buildParams("clipId",clipId,"offset",offset,"size",size);
    }

    public static List<NameValuePair> keywordClipOffsetParams(String keyword, String clipId, String offset, String size) {
        return buildParams("keyword",keyword,"clipId",clipId,"offset",offset,"size",size);
    }

    public static List<NameValuePair> clipStatusOffsetParams(String clipId, String status, String offset, String size) {
        // status is placed last, after offset and size.
        return buildParams("clipId",clipId,"offset",offset,"size",size,"status",status);
    }

    public static List<NameValuePair> typeOffsetSizeRawParams(String type,String offset,String size) {
        return buildParams("type",type,"offset",offset,"size",size);
    }

    public static List<NameValuePair> userItemDeletedParams(String userId,String itemId,boolean deleted,String offset,String size,String order, String value, String type, String status) {
        // deleted=true sends deleted=1. false passes null, so the deleted pair is dropped rather
        // than sent as 0.
        return buildParams("userId",userId,"itemId",itemId,"deleted",deleted?"1":null,"offset",offset,"size",size,"order",order,"",value,"type",type,"status",status);
    }

    public static List<NameValuePair> commentActionParams(String commentId,int action,String area) {
        // action is always present and area travels as areaId.
        return buildParams("commentId",commentId,"action",action+"","areaId",area);
    }

    public static List<NameValuePair> typeStatusCountsParams(String type,String offset,String size,String value,boolean done) {
        // done=true sends status=2 and false sends status=1. counts=1 is fixed, and value uses the
        // empty name.
        return buildParams("type",type,"offset",offset,"size",size,"",value,"status",done?"2":"1","counts","1");
    }

    public static List<NameValuePair> itemIdOnlyParams(String itemId) {
        return buildParams("itemId",itemId);
    }

    public static List<NameValuePair> deliveryParams(String itemId,OrderDeliveryMeta delivery) {
        // delivery must be non-null, because its getters are called directly. Each getter result
        // is dropped when null or empty, just like a plain argument.
        return buildParams("itemId",itemId,"self",delivery.getSelf(),"address",delivery.getAddress(),"toHome",delivery.getToHome(),"minAmount",delivery.getMinAmount(),"area",delivery.getArea());
    }

    public static List<NameValuePair> itemWithdrawParams(String itemId,String withdraw) {
        return buildParams("itemId",itemId,"withdraw",withdraw);
    }

    public static List<NameValuePair> productCodeAmountParams(String productId,String code,int amount) {
        // amount is always present, and type is fixed at 1.
        return buildParams("productId",productId,"code",code,"amount",amount+"","type","1");
    }

    public static List<NameValuePair> productAllParams(String productId,boolean all) {
        // all=true sends all=6 and false sends all=4.
        return buildParams("productId",productId,"all",all?"6":"4");
    }

    public static List<NameValuePair> productStartTimeParams(String productId, String startTime) {
        return buildParams("productId",productId,"startTime",startTime);
    }

    public static List<NameValuePair> offsetSizeOnlyParams(String offset,String size) {
        return buildParams("offset",offset,"size",size);
    }

    public static List<NameValuePair> typeDataParams(String type,String data) {
        return buildParams("type",type,"data",data);
    }

    public static List<NameValuePair> typeDataPushParams(String type,String data,String pushType) {
        return buildParams("type",type,"data",data,"pushType",pushType);
    }

    public static List<NameValuePair> typeOffsetSizeParams2(String type,String offset,String size) {
        return buildParams("type",type,"offset",offset,"size",size);
    }

    public static List<NameValuePair> ownerTypeParams(String owner, String type, String title, String prefix,
                                                      String cmtWords, String phone, String memo, String imageIds, String desc, String startTime, String endTime, String amount, String value) {
        // Thirteen pairs in parameter order, with value last under an empty name.
        return buildParams(
                "owner", owner,
                "type", type,
                "title", title,
                "prefix", prefix,
                "cmtWords", cmtWords,
                "phone", phone,
                "memo", memo,
                "imageIds", imageIds,
                "desc", desc,
                "startTime", startTime,
                "endTime", endTime,
                "amount", amount,
                "", value);
    }

    public static List<NameValuePair> blankOffsetSizeParams(String value, String offset, String size) {
        // value leads under an empty name, followed by offset and size.
        return buildParams("",value,"offset",offset,"size",size);
    }

    public static List<NameValuePair> subjectOffsetSizeParams(String subjectId,String offset,String size) {
        return buildParams("subjectId",subjectId,"offset",offset,"size",size);
    }

    public static List<NameValuePair> partnerClipParams(String partnerId,String clipId) {
        return buildParams("partnerId",partnerId,"clipId",clipId);
    }

    public static List<NameValuePair> blankActionParams(String value,String action) {
        return buildParams("",value,"action",action);
    }
    public static List<NameValuePair> feedPositionParams(String feedId, String position, String type, String value, String action) {
        // value sits between type and action under an empty name.
        return buildParams("feedId", feedId, "position", position, "type", type, "", value, "action", action);
    }
    public static List<NameValuePair> parentLevelParams(String parentId, int pageLevel, String appId) {
        // parentId goes under parent and appId under app_id. ""+pageLevel is never empty, so level
        // is always sent.
        return buildParams("parent", parentId, "level", "" + pageLevel, "app_id", appId);
    }
    public static List<NameValuePair> appPageParams(String appId, int pageNo, int pageCount, String sortType, int sortFlag) {
        // pageNo and pageCount become cur_page and per_page, sortType becomes sort_order, and
        // sortFlag is sent as desc. All three ints are always present.
        return buildParams("app_id", appId, "cur_page", "" + pageNo,"per_page", "" + pageCount, "sort_order", sortType, "desc", "" + sortFlag);
    }
    public static List<NameValuePair> productTypePageParams(String appId, String productType, int pageNo, int pageCount, String sortType, int sortFlag, String filter) {
        // Follows appPageParams, with product_type after app_id and filter appended last.
        return buildParams("app_id", appId, "product_type", productType,"cur_page", "" + pageNo, "per_page", "" + pageCount, "sort_order", sortType, "desc", "" + sortFlag, "filter", filter);
    }
    public static List<NameValuePair> locationPageParams(String lat, String lng, String appId, int pageNo, int pageCount, String sortType, int sortFlag, String filterCategory, String filterName) {
        // lat and lng become location_latitude and location_longitude, and the two filters are
        // last.
        return buildParams("location_latitude", lat, "location_longitude", lng, "app_id", appId, "cur_page", "" + pageNo, "per_page", "" + pageCount, "sort_order", sortType, "desc", "" + sortFlag, "filter_category", filterCategory, "filter_name", filterName);
    }
    public static List<NameValuePair> pageFilterParams(int pageNo, int perPage, String orderByName, int sortFlag, String filter) {
        // Same paging keys as appPageParams but without app_id.
        return buildParams("cur_page", "" + pageNo, "per_page", "" + perPage, "sort_order", orderByName, "desc", "" + sortFlag, "filter", filter);
    }
    public static List<NameValuePair> providerProductPageParams(String providerId, String id, int pageNo, int pageCount, String orderByName, int sortFlag, String filter) {
        // providerId goes under filter_provider_id and id under product_id.
        return buildParams("filter_provider_id", providerId, "product_id", id, "cur_page", "" + pageNo, "per_page", "" + pageCount, "sort_order", orderByName, "desc", "" + sortFlag, "filter", filter);
    }
    public static List<NameValuePair> deviceIdParams(String id) {
        return buildParams("device_id", id);
    }
    public static List<NameValuePair> countryIdParams(String countryId) {
        return buildParams("country_id", countryId);
    }
    public static List<NameValuePair> filterStatusPageParams(String status, int pageNo, int perPage, String appId) {
        // status is sent as filter_status, and both paging ints are always present.
        return buildParams("filter_status", status, "cur_page", "" + pageNo, "per_page", "" + perPage, "app_id", appId);
    }
    public static List<NameValuePair> appIdOnlyParams(String appId) {
        return buildParams("app_id", appId);
    }
    public static List<NameValuePair> attributeParams(String attribute) {
        return buildParams("attribute", attribute);
    }
    public static List<NameValuePair> pageParams(int pageNo, int pageCount) {
        // Both values are ints turned into text, so exactly two pairs are always returned.
        return buildParams("cur_page", "" + pageNo, "per_page", "" + pageCount);
    }
    public static List<NameValuePair> clipTypeAreaParams(String clipId, String typeId, String areaId, int tradeType, String orderType, int onlyNew, int havePrice, int lowestPrice, int highestPrice, int perPage, int offset) {
        // ""+clipId on a null String produces the text null. So a null clipId or typeId is sent as
        // that text rather than left out. All int fields are always present.
        return buildParams("clipId", "" + clipId, "typeId", "" + typeId,"areaId", areaId, "tradeType", "" + tradeType, "orderType", orderType, "onlyNew", "" + onlyNew, "havePrice", "" + havePrice, "lowestPrice", "" + lowestPrice, "highestPrice", "" + highestPrice, "per_page", "" + perPage, "offset", "" + offset);
    }
    public static List<NameValuePair> clipKeywordParams(String keyword, String clipId, String typeId, String areaId, int tradeType, String orderType, int onlyNew, int havePrice, int lowestPrice, int highestPrice, int perPage, int offset) {
        // Uses the same conversions as clipTypeAreaParams, with keyword inserted after clipId.
        // keyword itself is dropped when null or empty.
        return buildParams("clipId", "" + clipId, "keyword", keyword, "typeId", "" + typeId,  "areaId", areaId,"tradeType", "" + tradeType, "orderType", orderType, "onlyNew", "" + onlyNew, "havePrice", "" + havePrice, "lowestPrice", "" + lowestPrice, "highestPrice", "" + highestPrice, "per_page", "" + perPage, "offset", "" + offset);
    }
    public static List<NameValuePair> appFilterPageParams(String appId, String status, int pageNo, int perPage) {
        return buildParams("app_id", appId, "filter_status", status, "cur_page", "" + pageNo, "per_page", "" + perPage);
    }
    public static List<NameValuePair> phoneParams(String phone) {
        return buildParams("phone", phone);
    }
    public static List<NameValuePair> orderTypeParams(String orderId, String type) {
        return buildParams("orderId", orderId, "type", type);
    }
    public static List<NameValuePair> orderPayAmountParams(String orderId, String type, String payMethodId, float accountAmount, float payAmount) {
        // Float.toString of a primitive is never empty, so both amounts are always sent; 0f goes
        // as 0.0.
        return buildParams("orderId", orderId, "type", type, "payMethodId", payMethodId, "accountAmount",  Float.toString(accountAmount), "payAmount", Float.toString(payAmount));
    }
    public static List<NameValuePair> orderClientResultParams(String orderId, String type, String payMethodId, String clientResult) {
        return buildParams("orderId", orderId, "type", type, "payMethodId", payMethodId, "clientResult", clientResult);
    }
    public static List<NameValuePair> clipIdOnlyParams(String clipId) {
        return buildParams("clipId", clipId);
    }
    public static List<NameValuePair> locationParams(String lat, String lng) {
        return buildParams("location_latitude", lat, "location_longitude", lng);
    }
    public static List<NameValuePair> talkParams(String userId, String talkWith, String talkAboutId, String talkAboutType) {
        return buildParams( "userId", userId, "talkWith", talkWith, "talkAboutId", talkAboutId, "talkAboutType", talkAboutType);
    }
    public static List<NameValuePair> talkWithParams(String userId, String otherUserId) {
        return buildParams("userId", userId, "talkWith", otherUserId);
    }
    public static List<NameValuePair> tradeOffsetParams(String userId, String tradeType, String offset, int size) {
        // size is always present, built from ""+size.
        return buildParams("userId", userId, "tradeType", tradeType, "offset", offset, "size", "" + size);
    }
    public static List<NameValuePair> verifyPhoneParams(String phone, String code, String sec) {
        return buildParams("phone", phone, "code", code, "sec", sec);
    }
    public static List<NameValuePair> userOnlyParams(String user) {
        return buildParams("user", user);
    }
    public static List<NameValuePair> clipOnlyParams(String clipId) {
        return buildParams("clipId", clipId);
    }
    public static List<NameValuePair> clipSubjectParams(String clipId, String subjectId, String offset, int size, String inform, String sort, String full, String areaType) {
        // size goes through String.valueOf(int) and is always sent. full and areaType are strings
        // and may be dropped.
        return buildParams("clipId", clipId, "subjectId", subjectId, "offset", offset, "size",  String.valueOf(size), "inform", inform, "sort", sort, "full", full, "areaType", areaType);
    }
    public static List<NameValuePair> userOffsetSizeParams(String userId, int pageNO, int pageSize) {
        // pageNO is sent under offset and pageSize under size. Both are always present.
        return buildParams("userId", userId, "offset", String.valueOf(pageNO), "size", String.valueOf(pageSize));
    }
    public static List<NameValuePair> typeOffsetClipParams(String type, int offset, int size, String clipId) {
        // offset and size are ints here and always present, while clipId may be dropped.
        return buildParams("type", type, "offset", String.valueOf(offset), "size", String.valueOf(size), "clipId", clipId);
    }
    public static List<NameValuePair> subjectEntryPositionsParams(String subjectId, String entry, int positions) {
        // positions is always present.
        return buildParams("subjectId", subjectId, "entry", entry, "positions", String.valueOf(positions));
    }
    public static List<NameValuePair> userTypeOffsetParams(String userId, String type, String offset, String size) {
        return buildParams("userId", userId, "type", type, "offset", offset, "size", size);
    }
    public static List<NameValuePair> resnewParams() {
        // A single fixed pair, resnew=1.
        return buildParams("resnew", "1");
    }
    public static List<NameValuePair> enabledAuthParams(String value, int enabled, int authorization, String type) {
        // enabled and authorization are ints and always present. value uses the empty name.
        return buildParams("", value, "enabled", String.valueOf(enabled), "authorization", String.valueOf(authorization), "type", type);
    }
    public static List<NameValuePair> subjectOnlyParams(String subjectId) {
        return buildParams("subjectId", subjectId);
    }
    public static List<NameValuePair> userOffsetEntryParams(String userId, String offset, String entry, String createTime) {
        return buildParams("userId", userId, "offset", offset, "entry", entry, "createTime", createTime);
    }
    public static List<NameValuePair> timestampParams() {
        // The current time in milliseconds goes under an empty name, so the value differs from
        // call to call.
        return buildParams("", "" + System.currentTimeMillis());
    }
    public static List<NameValuePair> blankOffsetSizeParams2(String value, String offset, int size) {
        // ""+offset turns a null offset into the text null, which is then sent. size is always
        // present.
        return buildParams("", value, "offset", "" + offset, "size", "" + size);
    }
    public static List<NameValuePair> urlParams(String title, String content, String phone, String image, int urlType, String url) {
        // urlType is always present. image and url are dropped when null or empty.
        return buildParams("title", title, "content", content, "phone", phone,"image", image, "urlType", String.valueOf(urlType), "url", url);
    }
    public static List<NameValuePair> userIdOnlyParams(String userId) {
        return buildParams("userId", userId);
    }
    public static List<NameValuePair> tabloidParams(String tabloidId) {
        return buildParams("tabloidId", tabloidId);
    }

    public static List<NameValuePair> talkEntryParams(String userId, String talkWith, String entry, String entryId, String task) {
        return buildParams("userId", userId, "talkWith", talkWith,"entry", entry, "entryId", entryId, "task", task);
    }

    public static List<NameValuePair> tabloidItemParams(String tabloidItemId) {
        return buildParams( "tabloidItemId" ,tabloidItemId);
    }

    public static List<NameValuePair> offsetSizePairParams(String offset, String size) {
        return buildParams("offset", offset, "size", size);
    }

    public static List<NameValuePair> commentOffsetSizeParams(String commentId, String offset, String size) {
        return buildParams("commentId", commentId, "offset", offset, "size", size);
    }

    public static List<NameValuePair> optionParams(String optionId) {
        return buildParams("optionId", optionId);
    }

    public static List<NameValuePair> typeOnlyParams(String type) {
        return buildParams("type", type);
    }
    public static List<NameValuePair> phonesParams(String value, String phones, String extra) {
        return buildParams("", value, "phones", phones, "", extra);
    }
    public static List<NameValuePair> tabParams(int type, String value, int tabId) {
        // type and tabId are ints and always present. value sits between them under an empty name.
        return buildParams("type", String.valueOf(type),"", value, "tabId", String.valueOf(tabId));
    }

    public static List<NameValuePair> ticketIdParams(long ticketId) {
        // A long ticketId is always sent, including 0.
        return buildParams("ticketId", String.valueOf(ticketId));
    }
    public static List<NameValuePair> ticketStatusParams(long ticketId,int status) {
        return buildParams("ticketId", String.valueOf(ticketId),"status", String.valueOf(status));
    }

    public static List<NameValuePair> ticketDetailParams(long ticketId, String title, String slogan, float rawPrice, float price, String introduce, String images, String shopName, String address, String value, String tel, int canBuy) {
        // rawPrice and price go through String.valueOf(float), so 9.9f is sent as 9.9. canBuy is
        // always present. value is the empty-named pair after address, and tel is sent as
        // telephone.
        return buildParams("ticketId", String.valueOf(ticketId), "title", title, "slogan",slogan,
                "rawPrice", String.valueOf(rawPrice),"price", String.valueOf(price),
                "introduce", introduce,"images",images,  "shopName", shopName,
                "address",address,"", value,
                "telephone",tel,"canBuy", String.valueOf(canBuy));
    }

    public static List<NameValuePair> ticketShopParams(long ticketId, String value, String shopName, String address, String tel) {
        // value follows ticketId under an empty name, and tel is sent as telephone.
        return buildParams("ticketId", String.valueOf(ticketId), "", value,"shopName",shopName,"address", address, "telephone",tel);
    }

    public static List<NameValuePair> ticketOffsetStatusParams(long ticketId,String offset,int size,int status) {
        // ticketId, size and status are numbers and always present. offset is a string and may be
        // dropped.
        return buildParams("ticketId", String.valueOf(ticketId),"offset",offset,"size", String.valueOf(size),"status", String.valueOf(status));
    }

    public static List<NameValuePair> offsetStatusParams(long offset,int size,int status) {
        // All three inputs are numbers, so exactly three pairs are always returned.
        return buildParams("offset", String.valueOf(offset),"size", String.valueOf(size),"status", String.valueOf(status));
    }

    public static List<NameValuePair> nameTelephoneParams(String name,String tel) {
        return buildParams("name", name,"telephone",tel);
    }

    public static List<NameValuePair> phoneNumberParams(String phoneNumber) {
        return buildParams("phone", phoneNumber);
    }

    public static List<NameValuePair> blankValueParams2(String value) {
        return buildParams("", value);
    }

    public static List<NameValuePair> ticketBlankParams(long ticketId,String value) {
        return buildParams( "ticketId", String.valueOf(ticketId), "", value);
    }

    public static List<NameValuePair> clerkUserParams(long clerkUserId) {
        // The key is spelled clerkUserid, with a lower-case id, and the long is always sent.
        return buildParams( "clerkUserid", String.valueOf(clerkUserId));
    }

    public static List<NameValuePair> offsetSizeUserParams(long offset, int limit, String userId) {
        // limit is sent under size, and userId is dropped when null or empty.
        return buildParams( "offset", String.valueOf(offset),"size", String.valueOf(limit), "userId", userId);
    }
    public static List<NameValuePair> clipAreaSortParams(String clipId, String areaId, String offset, String sortId) {
        // String.valueOf on a null String offset gives the text null, which is non-empty and so is
        // sent. sortId travels as sort.
        return buildParams("clipId", clipId, "areaId", areaId, "offset", String.valueOf(offset), "sort", sortId);
    }
    public static List<NameValuePair> contentStringParams(String content) {
        // As in clipAreaSortParams, a null content becomes the text null and is sent rather than
        // dropped.
        return buildParams("content", String.valueOf(content));
    }
    public static List<NameValuePair> keyBatteryParams(String keyId, String battery, long value) {
        // value is a long placed under an empty name and is always present. keyId and battery may
        // be dropped.
        return buildParams("keyId", keyId, "battery", battery,"", String.valueOf(value));
    }
}
