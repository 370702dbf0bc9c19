/*
 * Declares the Retrofit endpoints that the app calls. Each method builds a Call that, once
 * executed or enqueued, POSTs to a PHP script resolved against the Retrofit base URL and parses
 * the reply into the declared type. All but one send form-encoded fields, and several scripts
 * serve many operations told apart only by the flag field, so the flag string a caller passes
 * selects the action. Arguments are matched by position, and Java parameter names often differ
 * from the wire keys, so the @Field name is what is actually sent. Every value is a String, so
 * callers must format counts, pages and dates themselves.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup;

import com.velviVex.balajigroupsalesmen.CallLogs.CallModelDetails.ResponseCallDetails;
import com.velviVex.balajigroupsalesmen.GlobleVariables.WebhookResponse;
import com.velviVex.balajigroupsalesmen.LostCustomers.LostModel.ResponseLostCustomer;
import com.velviVex.balajigroupsalesmen.Management.GetAllSalesmen.ResponseGetAllSalesmennnn;
import com.velviVex.balajigroupsalesmen.NewLeads.ResponseNewLead;
import com.velviVex.balajigroupsalesmen.Purchaser.ENModel.ResponseEnquiry;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.UserDeatils.ResponseUserData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.DeteleFollowUp.ResponseDeleteFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.EditFollowUp.ResponseEditFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.ResponseGetDistrict;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetRemark2.ResponseGetRemark2;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetSearch.ResponseGetSearch;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseAddCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseAddFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseChangePassword;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseDeleteCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseEditCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseGetFollowUpData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseLogin;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseMyOrders.ResponseOrders;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponsePersonalDetails;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseProducts.ResponseGetTag;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseResetPassword;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseSentOTP;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseVerifyOTP;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.SalesDepartmentData.ResponseSalesDepartment;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.Settings.ResponseSettings;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.ResponseGetAllCustomerssss;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface GetData {
    /**
     * Lists enquiries filtered by a start and end date plus pincodes and district. The district is
     * sent under the short key dist.
     */
    @FormUrlEncoded
    @POST("GetEnquiryData.php")
    Call<ResponseEnquiry> getEnData(@Field("flag") String flag, @Field("start_date") String start_date, @Field("end_date") String end_date, @Field("pincodes") String pincodes, @Field("dist") String dist);

    /**
     * The s_user argument is sent under the key mobile, together with password.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseLogin> login(@Field("flag") String flag, @Field("mobile") String s_user, @Field("password") String s_password);

    /**
     * Sends only flag and id, so the flag value decides which details come back.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponsePersonalDetails> personalDetails(@Field("flag") String flag, @Field("id") String id);

    /**
     * This is the widest customer query, with thirteen positional fields, so adding or reordering
     * a parameter shifts every caller's arguments. user_id is sent as sales_id, and count and page
     * are strings that the caller converts from numbers.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseGetAllCustomerssss> getCustomers(@Field("flag") String flag,
                                                  @Field("sales_id") String user_id,
                                                  @Field("count") String count,
                                                  @Field("status") String status,
                                                  @Field("valStatus") String valStatus,
                                                  @Field("date") String date,
                                                  @Field("number") String number,
                                                  @Field("type") String type,
                                                  @Field("state") String state,
                                                  @Field("dist") String dist,
                                                  @Field("tag") String tag,
                                                  @Field("source") String source,
                                                  @Field("page") String page);
    /**
     * Takes a date1 and date2 range plus an id and returns a raw JsonObject rather than a model
     * class. Callers read fields by name, so a missing key only shows up at runtime.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<JsonObject> getReport(@Field("flag") String flag,
                               @Field("date1") String date1,
                               @Field("date2") String date2,
                               @Field("id") String id);

    /**
     * Uses its own script but parses into the same ResponseGetAllCustomerssss model as
     * getCustomers. The purchaser argument is sent as type and number as mobile.
     */
    @FormUrlEncoded
    @POST("getAllPurchaser.php")
    Call<ResponseGetAllCustomerssss> getReferenceCustomer(@Field("flag") String flag,
                                                          @Field("type") String purchaser,
                                                          @Field("sales_id") String user_id,
                                                          @Field("mobile") String number,
                                                          @Field("state") String state,
                                                          @Field("dist") String dist,
                                                          @Field("count") String count,
                                                          @Field("page") String page);
    /**
     * Uses the same response model and the same sales_id, count and page keys as getCustomers, but
     * filters only by date and number.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseGetAllCustomerssss> getAutomations(@Field("flag") String flag,
                                                    @Field("sales_id") String user_id,
                                                    @Field("count") String count,
                                                    @Field("date") String date,
                                                    @Field("number") String number,
                                                    @Field("page") String page);

    /**
     * EditData.php also serves the edit and delete calls below. Only the flag tells them apart,
     * and here the id goes out as user_id.
     */
    @FormUrlEncoded
    @POST("EditData.php")
    Call<ResponseGetFollowUpData> getFollowUpData(@Field("flag") String flag, @Field("user_id") String user_id);

/**
 * The user_id argument is sent as id and remark as remark2. The argument order differs from
 * addFollowUp, so calls cannot be swapped between the two unchanged.
 */
@FormUrlEncoded
    @POST("EditData.php")
    Call<ResponseEditFollowUp> editFollowUp(@Field("flag") String flag,@Field("id") String user_id
            ,@Field("reach_count") String reach_count
            ,@Field("reachable") String reachable
            ,@Field("type") String type
            ,@Field("next_follow_up_date") String next_follow_up_date
            ,@Field("remark1") String remark1
            ,@Field("tag") String tag
            ,@Field("remark2") String remark);

    /**
     * Sends the same two keys to the same script as deleteCustomer, so only the flag value
     * distinguishes the two requests.
     */
    @FormUrlEncoded
    @POST("EditData.php")
    Call<ResponseDeleteFollowUp> deleteFollowUp(@Field("flag") String flag,
                                                @Field("id") String id);

    /**
     * Its ResponseDeleteCustomer model is also the reply type for the order calls, sendCust and
     * changeSTatus.
     */
    @FormUrlEncoded
    @POST("EditData.php")
    Call<ResponseDeleteCustomer> deleteCustomer(@Field("flag") String flag,
                                                @Field("id") String id);

    /**
     * Products and amounts each travel as one String, so any list must be joined by the caller.
     * The key is sals_id, the same key addCustomer uses.
     */
    @FormUrlEncoded
    @POST("Orders.php")
    Call<ResponseDeleteCustomer> createOrder(@Field("flag") String flag
            ,@Field("sals_id") String sals_id
            ,@Field("user_id") String user_id
            ,@Field("products") String products
            ,@Field("amounts") String amounts
            ,@Field("date") String date);
    /**
     * Like createOrder but without products and with an added type field. Both post to Orders.php
     * and differ in their flag and fields.
     */
    @FormUrlEncoded
    @POST("Orders.php")
    Call<ResponseDeleteCustomer> createMainOrder(@Field("flag") String flag
            ,@Field("sals_id") String sals_id
            ,@Field("user_id") String user_id
            ,@Field("amounts") String amounts
            ,@Field("date") String date
            ,@Field("type") String type);

    /**
     * The sals_id argument is sent under the key id. The reply type is
     * ResponseMyOrders.ResponseOrders, not the MainOrders class used by the next two calls.
     */
    @FormUrlEncoded
    @POST("Orders.php")
    Call<ResponseOrders> getAllOrders(@Field("flag") String flag
            ,@Field("id") String sals_id);
    /**
     * The return type is fully qualified because a different ResponseOrders is imported. date1 and
     * date2 give the range, and id is the third field.
     */
    @FormUrlEncoded
    @POST("Orders.php")
    Call<com.velviVex.balajigroupsalesmen.retrofitSetup.models.MainOrders.ResponseOrders> getMainOrders(@Field("flag") String flag
            ,@Field("date1") String date1
            ,@Field("date2") String date2
            ,@Field("id") String id);
    /**
     * Shares the MainOrders model with getMainOrders but adds source, state, district, orderType
     * and tags fields. The id argument is sent as s_id.
     */
    @FormUrlEncoded
    @POST("Orders.php")
    Call<com.velviVex.balajigroupsalesmen.retrofitSetup.models.MainOrders.ResponseOrders> getOrderReport(@Field("flag") String flag
            ,@Field("date1") String date1
            ,@Field("date2") String date2
            ,@Field("s_id") String id
            ,@Field("source") String source
            ,@Field("state") String state
            ,@Field("district") String district
            ,@Field("orderType") String orderType
            ,@Field("tags") String tags);

    /**
     * Identifies the order by the key order_id, while deleteMainOrder sends the same value under
     * id.
     */
    @FormUrlEncoded
    @POST("Orders.php")
    Call< ResponseDeleteCustomer > editMainOrder(@Field("flag") String flag
            ,@Field("order_id") String order_id
            ,@Field("amounts") String amounts
            ,@Field("date") String date
            ,@Field("type") String type);

    /**
     * The order_id argument goes out under the key id.
     */
    @FormUrlEncoded
    @POST("Orders.php")
    Call< ResponseDeleteCustomer > deleteMainOrder(@Field("flag") String flag
            ,@Field("id") String order_id);

    /**
     * Resends the whole customer record as eighteen positional fields, including products,
     * coveragePin and distance. Its keys next_f_date, remark_1 and remark_2 differ from those of
     * editFollowUp and addFollowUp, so key names cannot be copied between these calls.
     */
    @FormUrlEncoded
    @POST("EditData.php")
    Call<ResponseEditCustomer> editCustomer(@Field("flag") String flag
            ,@Field("id") String user_id
            ,@Field("name") String name
            ,@Field("firm_name") String firmName
            ,@Field("state") String state
            ,@Field("district") String district
            ,@Field("pincode") String pincode
            ,@Field("mobile_no1") String mobile_no1
            ,@Field("mobile_no2") String mobile_no2
            ,@Field("whatsapp_no") String whatsapp_no
            ,@Field("source") String source
            ,@Field("type") String type
            ,@Field("next_f_date") String next_f_date
            ,@Field("remark_1") String remark_1
            ,@Field("remark_2") String s_remark2
            ,@Field("products") String products
            ,@Field("coveragePin") String coveragePin
            ,@Field("distance") String distance
    );

    /**
     * A flag-only request that sends no id field.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseSettings> getSettings(@Field("flag") String flag);

    /**
     * The only call to Admin.php, and it sends nothing but the flag.
     */
    @FormUrlEncoded
    @POST("Admin.php")
    Call<ResponseGetAllSalesmennnn> allSalesmen(@Field("flag") String flag);

    /**
     * Shares ForgotPasswordSales.php and the mobile key with verifyOTP and resetPassword. This
     * call adds no field beyond flag and mobile.
     */
    @FormUrlEncoded
    @POST("ForgotPasswordSales.php")
    Call<ResponseSentOTP> sentOTP(@Field("flag") String flag, @Field("mobile") String s_mobile);

    /**
     * The start argument is sent as page and number as mobile. State and district use their full
     * key names here, not the dist key used by getCustomers.
     */
    @FormUrlEncoded
    @POST("GetSalesDepartmentForSales.php")
    Call<ResponseSalesDepartment> getSalesDepartmentData(@Field("flag") String flag,
                                                         @Field("sales_id") String sales_id,
                                                         @Field("mobile") String number,
                                                         @Field("state") String state,
                                                         @Field("district") String district,
                                                         @Field("page") String start,
                                                         @Field("count") String count);

    /**
     * Sends s_id under the key id along with a count string, and the reply is a raw JsonObject.
     */
    @FormUrlEncoded
    @POST("NewLead.php")
    Call<JsonObject> setReach(@Field("flag") String flag, @Field("id") String s_id, @Field("count") String count);

    /**
     * Sends the token with the id under s_id. The reply is a raw JsonObject with no model, so
     * callers read the result by key.
     */
    @FormUrlEncoded
    @POST("EditData.php")
    Call<JsonObject> updateTOken(@Field("flag") String flag,@Field("s_id") String id,@Field("token") String token);

    /**
     * Sends the same mobile key as sentOTP plus the otp value.
     */
    @FormUrlEncoded
    @POST("ForgotPasswordSales.php")
    Call<ResponseVerifyOTP> verifyOTP(@Field("flag") String flag, @Field("mobile") String s_mobile, @Field("otp") String otp);

    /**
     * Sends the new password with mobile and no otp field.
     */
    @FormUrlEncoded
    @POST("ForgotPasswordSales.php")
    Call<ResponseResetPassword> resetPassword(@Field("flag") String flag, @Field("mobile") String s_mobile, @Field("password") String s_password);

    /**
     * Unlike resetPassword, it identifies the user by id and sends both the old and the new
     * password.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseChangePassword> changePassword(@Field("flag") String flag,
                                                @Field("id") String id,
                                                @Field("old_password") String old_password,
                                                @Field("new_password") String new_password);

    /**
     * A paged query by state and district that returns the same model as getCustomers. The
     * argument order is sales_id, state, district, count, page.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseGetAllCustomerssss> getFilterData(@Field("flag") String flag,
                                                   @Field("sales_id") String sales_id,
                                                   @Field("state") String state,
                                                   @Field("district") String district,
                                                   @Field("count") String count,
                                                   @Field("page") String page);

    /**
     * Sends the same fields as addCustomer minus sals_id and parses the reply as a raw JsonArray.
     */
    @FormUrlEncoded
    @POST("webhookimage.php")
    Call<JsonArray> getWebhookData(@Field("flag") String flag,
                                   @Field("name") String name,
                                   @Field("firm_name") String firmName,
                                   @Field("state") String state,
                                   @Field("district") String district,
                                   @Field("pincode") String pincode,
                                   @Field("mobile_no1") String mobile_no1,
                                   @Field("mobile_no2") String mobile_no2,
                                   @Field("whatsapp_no") String whatsapp_no,
                                   @Field("source") String source,
                                   @Field("type") String type,
                                   @Field("distance") String distance);

    /**
     * The only call without form encoding. The String is passed to the converter as the request
     * body with a JSON content type, so the caller builds the JSON text. The path resolves against
     * the base URL of the Retrofit instance that creates this interface.
     */
    @Headers("Content-Type: application/json")
    @POST("IjE3MzA5MiI_3D")
    Call<WebhookResponse> sendDataWebhook(@Body String data);

    /**
     * Posts to SalemanV3.php rather than EditData.php and sends user_id under its own name. It
     * takes remark2 before tag and reach_count last, so its arguments do not line up with
     * editFollowUp.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseAddFollowUp> addFollowUp(@Field("flag") String flag,@Field("user_id") String user_id
            ,@Field("reachable") String reachable
            ,@Field("type") String type
            ,@Field("next_follow_up_date") String next_follow_up_date
            ,@Field("remark1") String remark1
            ,@Field("remark2") String remark2
            ,@Field("tag") String tag
            ,@Field("reach_count") String reach_count);

    /**
     * Sends a status value with a record id, and the reply reuses ResponseDeleteCustomer.
     */
    @FormUrlEncoded
    @POST("EditData.php")
    Call<ResponseDeleteCustomer> sendCust(@Field("flag") String flag,
                                          @Field("status") String status,
                                          @Field("id") String id);

    /**
     * Targets a record by mobile and dep instead of an id, sending the status to
     * EnablePurchaser.php.
     */
    @FormUrlEncoded
    @POST("EnablePurchaser.php")
    Call<ResponseDeleteCustomer> changeSTatus(@Field("flag") String flag,
                                              @Field("mobile") String mobile,
                                              @Field("dep") String dep,
                                              @Field("status") String status);

    /**
     * isOrderZero is sent as text, like every other field, together with sales_id.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseGetAllCustomerssss> getPurchaser(@Field("flag") String flag,
                                                  @Field("isOrderZero") String isOrderZero,
                                                  @Field("sales_id") String user_id);

    /**
     * Sends number and numbertxt as separate keys, with nrCount and filter as further fields. No
     * page or count field is sent.
     */
    @FormUrlEncoded
    @POST("NewLead.php")
    Call<ResponseNewLead> getNewLead(@Field("flag") String flag,
                                     @Field("number") String number,
                                     @Field("numbertxt") String numbertxt,
                                     @Field("date") String date,
                                     @Field("source") String source,
                                     @Field("state") String state,
                                     @Field("dist") String dist,
                                     @Field("nrCount") String nrCount,
                                     @Field("filter") String filter);
    /**
     * Sends fifteen fields, so the request carries the lead's full details along with its id
     * rather than the id alone.
     */
    @FormUrlEncoded
    @POST("NewLead.php")
    Call<JsonObject> deleteLead(@Field("flag") String flag,
                                @Field("id") String id,
                                @Field("number") String number,
                                @Field("name") String name,
                                @Field("firm_name") String firm_name,
                                @Field("mobile2") String mobile2,
                                @Field("state") String state,
                                @Field("district") String district,
                                @Field("pincode") String pincode,
                                @Field("source") String source,
                                @Field("distance") String distance,
                                @Field("sale_number") String sale_number,
                                @Field("creation_date") String creation_date,
                                @Field("details") String details,
                                @Field("count") String count);

    /**
     * The return type is fully qualified as GeTags.ResponseGetTag because the imported
     * ResponseGetTag, from ResponseProducts, is the type getProducts uses.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<com.velviVex.balajigroupsalesmen.retrofitSetup.models.GeTags.ResponseGetTag> getTags(@Field("flag") String flag);
    /**
     * A flag-only request parsed into ResponseGetRemark2.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseGetRemark2> getRemark2(@Field("flag") String flag);

    /**
     * Filters by date and number only, and no sales_id is sent.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseLostCustomer> getLostCustomers(@Field("flag") String flag,
                                                @Field("date") String date,
                                                @Field("number") String number);

    /**
     * The user_id argument is sent as id. The reply model is in the same package as DataItem.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseUserData> getUserData(@Field("flag") String flag,
                                       @Field("id") String user_id);

    /**
     * A paged search by number and date using count and page, parsed into ResponseGetSearch rather
     * than the customer list model.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseGetSearch> getTOdayUser(@Field("flag") String flag,
                                         @Field("number") String number,
                                         @Field("date") String date,
                                         @Field("count") String count,
                                         @Field("page") String page);

    /**
     * Sends only flag and state, and the reply parses into ResponseGetDistrict.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseGetDistrict> getDistrict(@Field("flag") String flag,
                                          @Field("state") String state);

    /**
     * user_id is sent as sals_id. Unlike editCustomer, this request has no follow-up date,
     * remarks, products or coveragePin.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseAddCustomer> addCustomer(@Field("flag") String flag,
                                          @Field("sals_id") String user_id,
                                          @Field("name") String name,
                                          @Field("firm_name") String firm_name,
                                          @Field("state") String state,
                                          @Field("district") String district,
                                          @Field("pincode") String pincode,
                                          @Field("mobile_no1") String mobile_no1,
                                          @Field("mobile_no2") String mobile_no2,
                                          @Field("whatsapp_no") String whatsapp_no,
                                          @Field("source") String source,
                                          @Field("type") String type,
                                          @Field("distance") String distance);

    /**
     * Parses into ResponseProducts.ResponseGetTag, which is a different class from the model of
     * getTags despite the shared simple name.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseGetTag> getProducts(@Field("flag") String flag);

    /**
     * The single phone String is sent under the plural key numbers, and user_id is sent as
     * sales_id.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseCallDetails> getCallDetails(@Field("flag") String flag,
                                                          @Field("sales_id") String user_id,
                                                          @Field("numbers") String phone);
}
