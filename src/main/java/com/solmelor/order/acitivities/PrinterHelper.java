/*
 * Prints one order as a kitchen ticket or a customer receipt, on a Star printer or a Bluetooth
 * printer depending on SettingPrefInfo.Current.PrinterType(). PrintReceipt picks a builder. Star
 * builders collect sized, styled StarPrintDataInfo entries, render them once per copy into command
 * bytes and send all copies in one Communication.sendCommands call. Bluetooth builders collect
 * PrintDataInfo entries styled with BluetoothPrinterCmd and pass them to printOnBluetooth. The
 * getLineText overloads pad rows to a column count from getPrintWidth or a fixed 32. Results that
 * reach mCallback, and exceptions caught in PrintReceipt, end in HandleCommunicationResult, which
 * records success, notifies IPrinted and releases PrinterQueue.
 */
package com.solmelor.order.acitivities;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.solmelor.order.Constants;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.appconstant.ReceiptTypeEnum;
import com.solmelor.order.appconstant.SettingPrefInfo;
import com.solmelor.order.controllers.retrofit.TaController;
import com.solmelor.order.interfaces.ApiCallback;
import com.solmelor.order.interfaces.IPrinted;
import com.solmelor.order.pojo.TaGetDataChanges.RestResponseInfo;
import com.solmelor.order.pojo.TaGetOrderDetail.ExtraOptionListItem;
import com.solmelor.order.pojo.TaGetOrderDetail.ItemListItem;
import com.solmelor.order.pojo.TaGetOrderDetail.OrderInfo;
import com.solmelor.order.pojo.TaOrderList.RestOrderInfo;
import com.solmelor.order.pojo.TaPrint.PrintRequest;
import com.solmelor.order.starmicronic.ILocalizeReceiptsFT;
import com.solmelor.order.starmicronic.StarPrinterFunctionsFT;
import com.solmelor.order.utils.GlobalCache;
import com.solmelor.order.utils.Helper;
import com.solmelor.order.utils.Logger;
import com.starmicronics.starioextension.StarIoExt;
import com.starmicronics.starprntsdk.Communication;
import com.starmicronics.starprntsdk.ModelCapability;
import com.starmicronics.starprntsdk.PrinterSettingManager;
import com.starmicronics.starprntsdk.PrinterSettings;
import com.starmicronics.starprntsdk.localizereceipts.ILocalizeReceipts;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;


/**
 * Each instance carries one order, one receipt type and one copy count from its constructor.
 * PrintReceipt reads them and nothing in this class changes them afterwards, so one instance
 * describes one print job.
 */
public class PrinterHelper {

    /**
     * Used to read the Star printer settings, to get resources for raster rendering, to build the
     * Bluetooth printer, and for toasts and logging.
     */
    public Context context;
    private boolean IsBackground;
    /**
     * Source of every customer, item, fee and payment value printed, and of the order code
     * reported after a successful print.
     */
    private OrderInfo orderInfo;
    private ReceiptTypeEnum ReceiptType;
    /**
     * May be null; HandleCommunicationResult checks it before calling Done.
     */
    private IPrinted printCallback;
    /**
     * Number of receipts per job. The Star paths render each copy separately and join the bytes;
     * the Bluetooth path sends the same entry list once per copy.
     */
    private int NoOfCopy;

    /**
     * Only stores the job parameters; nothing is printed until PrintReceipt is called.
     */
    public PrinterHelper(Context context, boolean IsBackground, OrderInfo orderInfo, ReceiptTypeEnum receiptType, IPrinted printCallback, int NoOfCopy) {
        this.context = context;
        this.IsBackground = IsBackground;
        this.orderInfo = orderInfo;
        this.printCallback = printCallback;
        this.ReceiptType = receiptType;
        this.NoOfCopy=NoOfCopy;
        // A count of zero is raised to one, so a zero count still yields one copy. A negative
        // count is kept and makes the copy loops run zero times.
        if(NoOfCopy==0){
            this.NoOfCopy=1;
        }
    }




    /**
     * Entry point for a job. Kitchen receipts take the kitchen builder and every other
     * ReceiptTypeEnum value takes the customer receipt builder. Any exception thrown while
     * building or sending becomes an ErrorUnknown result, so the caller and the queue still see
     * the job complete.
     */
    public void PrintReceipt() {
        try {
            log("ReceiptType................" + ReceiptType);
            if (ReceiptType == ReceiptTypeEnum.KitchenReceipt) {
                printKitchenReceipt();
            } else {
                printOrderReceipt();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The -1 value and the exception message are passed on, so printCallback sees why the
            // job failed and PrinterQueue.Current.PrintCompleted() still runs.
            HandleCommunicationResult(new Communication.CommunicationResult(Communication.Result.ErrorUnknown, -1), e.getMessage());
        }
    }



    private void printKitchenReceipt() throws Exception {
        log("printKitchenReceipt................");
        // The printer type is matched without regard to case. Any other value, including an empty
        // one, goes to the Star path.
        if(SettingPrefInfo.Current.PrinterType().equalsIgnoreCase("Bluetooth")){
            log("printKitchenReceiptOnBluetooth................");
            printKitchenReceiptOnBluetooth();
            // The Bluetooth path reports Success itself once printing returns without throwing. If
            // printing throws, this line is skipped and PrintReceipt reports the failure instead.
            mCallback.onStatus(new Communication.CommunicationResult(Communication.Result.Success, 0));
        }else {
            log("printKitchenReceiptOnStar................");
            printKitchenReceiptOnStar();
        }
    }

    private void printOrderReceipt() throws Exception {
        log("printOrderReceipt................");
        if(SettingPrefInfo.Current.PrinterType().equalsIgnoreCase("Bluetooth")){
            log("printOrderOnBluetooth................");
            printOrderOnBluetooth();
            mCallback.onStatus(new Communication.CommunicationResult(Communication.Result.Success, 0));
        }else{
            log("printOrderReceiptOnStar................");
            printOrderReceiptOnStar();
        }
    }

    /**
     * Builds the kitchen ticket: customer, order details, item names with options but no prices,
     * payment mode and a footer. Settings are read first, and when they cannot be read or report a
     * zero paper size the method throws before building anything.
     */
    private void printKitchenReceiptOnStar() throws Exception {
        ArrayList<StarPrintDataInfo> commands = new ArrayList<StarPrintDataInfo>();
        PrinterSettings settings = null;
        StarIoExt.Emulation emulation = null;
        int paperSize = 0;
        // A failure here leaves paperSize at 0, and the check below turns that into an exception,
        // so settings and emulation are never used unset.
        try {
            PrinterSettingManager manager = new PrinterSettingManager(context);
            settings = manager.getPrinterSettings();
            emulation = ModelCapability.getEmulation(settings.getModelIndex());
            paperSize = settings.getPaperSize();
        } catch (Exception ex) {
            ex.getStackTrace();
        }
        if (paperSize == 0) throw new Exception("Invalid printer or not configured");

        // Number of columns at text size 32, or the printer's own columns when it gets text
        // (StarDotImpact). It is used as the line width for padding, dividers and wrapping below.
        int reqLength = emulation == StarIoExt.Emulation.StarDotImpact ? getPrintWidth(paperSize) : getPrintWidth(paperSize, 32, Typeface.NORMAL);

        getPrintWidth(paperSize, 46, Typeface.NORMAL);


        // Each StarPrintDataInfo entry becomes one block on paper with its own text size and
        // style. Size 46 is used for headline rows and 32 for body text, which is also the size
        // reqLength was measured for.
        StarPrintDataInfo starPrintDataInfo = StarPrintDataInfo.Create(orderInfo.getCustomer().getFirstName()+" "+orderInfo.getCustomer().getLastName())
                .withSize(46).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);

        starPrintDataInfo = StarPrintDataInfo.Create("Tel: " + orderInfo.getCustomer().getTel_formatted())
                .withSize(32).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);

        // When there is no reference, an empty entry is still added, so the ticket keeps a blank
        // row in this place.
        String orderRefNo = orderInfo.getOrderRefNo().equalsIgnoreCase("") ? "" : "Order Ref# : " + orderInfo.getOrderRefNo();
        starPrintDataInfo = StarPrintDataInfo.Create(orderRefNo)
                .withSize(32).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);

        // Each non-empty part rebuilds the whole line from the parts gathered so far, so the last
        // non-empty part decides the trailing spacing. Example: with only the city "Town" set, the
        // line is "Address:   Town ", because the empty parts leave runs of spaces. If every part
        // is empty, the line stays empty and is skipped below.
        String address1="",address2="",city="",address="";
        if (!orderInfo.getCustomer().getAddress1().equalsIgnoreCase("")) {
            address1 = orderInfo.getCustomer().getAddress1();
            address = "Address: " + address1 + "   ";
        }
        if (!orderInfo.getCustomer().getAddress2().equalsIgnoreCase("")) {
            address2 = orderInfo.getCustomer().getAddress2();
            address = "Address: " + address1 + " " + address2 +"  ";
        }
        if (!orderInfo.getCustomer().getCity().equalsIgnoreCase("")) {
            city = orderInfo.getCustomer().getCity();
            address = "Address: " + address1 + " " + address2 + " " + city + " ";

        }
        if (!orderInfo.getCustomer().getPostCode().equalsIgnoreCase("")) {
            address = "Address: " + address1 + " " + address2 + " " + city + " " + orderInfo.getCustomer().getPostCode();
        }
        if (address != null && !address.equalsIgnoreCase("")) {
            starPrintDataInfo = StarPrintDataInfo.Create(address)
                    .withSize(32).withStyle(Typeface.NORMAL);
            commands.add(starPrintDataInfo);
        }

        // An empty entry at body size adds a blank row between the contact details and the
        // delivery type.
        starPrintDataInfo = StarPrintDataInfo.Create("")
                .withSize(32).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);


        // The delivery type name is upper-cased with Locale.ROOT, so the result does not change
        // with the device language.
        starPrintDataInfo = StarPrintDataInfo.Create(orderInfo.getDeliveryTypeName().toUpperCase(Locale.ROOT))
                .withSize(46).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);

        // The newlines around the date add blank rows above and below it inside the same entry.
        starPrintDataInfo = StarPrintDataInfo.Create("\n" + orderInfo.getOrderDateTimeFormatted() + "\n")
                .withSize(32).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);


        // Only delivery type code 3 carries a table number. For other codes the string is empty
        // and no entry is added.
        String tableInfo = orderInfo.getDeliveryTypeCode() == 3 ? "Table No: " + orderInfo.getTableNo() : "";
        if (tableInfo != null && !tableInfo.equalsIgnoreCase("")) {
            starPrintDataInfo = StarPrintDataInfo.Create(tableInfo)
                    .withSize(32).withStyle(Typeface.NORMAL);
            commands.add(starPrintDataInfo);
        }

        String specialRequest = !orderInfo.getSpecialRequest().equalsIgnoreCase("") ? "Special Request: " + orderInfo.getSpecialRequest() : "";
        if (specialRequest != null && !specialRequest.equalsIgnoreCase("")) {
            starPrintDataInfo = StarPrintDataInfo.Create(specialRequest)
                    .withSize(32).withStyle(Typeface.NORMAL);
            commands.add(starPrintDataInfo);
        }


        // getVoucherPromo returns an empty string when there is no voucher code, which skips this
        // entry.
        String voucherCodeInfo = getVoucherPromo();
        if (voucherCodeInfo != null && !voucherCodeInfo.equalsIgnoreCase("")) {
            starPrintDataInfo = StarPrintDataInfo.Create(voucherCodeInfo)
                    .withSize(32).withStyle(Typeface.NORMAL);
            commands.add(starPrintDataInfo);
        }


        // All item rows are gathered into one string so they print as a single bold block, with a
        // divider above and below.
        String itemText = "";
        List<ItemListItem> items = orderInfo.getItemList();
        for (int i = 0; i < items.size(); i++) {
            ItemListItem item = items.get(i);
            // Kitchen rows have no price column. The quantity prefix is five characters wide, e.g.
            // "2 X  Burger" or "12 X Burger", and the row is padded to reqLength.
            itemText += getLineText(item.getQuantity(), item.getFoodItemName(), reqLength) + "\n";
            // reqLength - 5 is the room left after the prefix. A longer name is passed whole to
            // the first row, and the part from that index on is also written to a second row
            // indented by eight spaces. With reqLength 32, a 30-character name adds its last 3
            // characters on the next row.
            if (item.getFoodItemName().length() > reqLength - 5) {
                itemText += getLineText(-1, "   " + item.getFoodItemName().substring(reqLength - 5), reqLength) + "\n";
            }

            // A null option list adds nothing. Each option gets its own indented row and follows
            // the same overflow rule as item names.
            if (item.getExtraOptionList() != null) {
                for (ExtraOptionListItem extraOptionItem : item.getExtraOptionList()) {
                    itemText += getLineText(-1, extraOptionItem.getOptionName(), reqLength) + "\n";
                    if (extraOptionItem.getOptionName().length() > reqLength - 5) {
                        itemText += getLineText(-1, "   " + extraOptionItem.getOptionName().substring(reqLength - 5), reqLength) + "\n";
                    }
                }
            }
        }


        // The promo code is repeated under the items with quantity -2, which means no prefix and
        // no indent.
        if (orderInfo.getVoucherCode() != null && !orderInfo.getVoucherCode().equalsIgnoreCase("")) {
            itemText += "*** Applied promo code ***\n";
            itemText += getLineText(-2, orderInfo.getVoucherCode(), reqLength) + "\n";
        }


        starPrintDataInfo = StarPrintDataInfo.Create("You Ordered:")
                .withSize(32).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);

        starPrintDataInfo = StarPrintDataInfo.Create(getLine(reqLength))
                .withSize(32).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);

        // BOLD applies to the whole item block; the headers and dividers around it stay NORMAL.
        starPrintDataInfo = StarPrintDataInfo.Create(itemText)
                .withSize(32).withStyle(Typeface.BOLD);
        commands.add(starPrintDataInfo);

        starPrintDataInfo = StarPrintDataInfo.Create(getLine(reqLength))
                .withSize(32).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);

        // Payment rows are added only when getPaymentMode finds a known combination of method and
        // delivery type. The mode text is printed large at size 46.
        String paymentInfo = getPaymentMode();
        if (paymentInfo != null && !paymentInfo.equalsIgnoreCase("")) {
            starPrintDataInfo = StarPrintDataInfo.Create("Payment")
                    .withSize(32).withStyle(Typeface.NORMAL);
            commands.add(starPrintDataInfo);
            starPrintDataInfo = StarPrintDataInfo.Create(paymentInfo)
                    .withSize(46).withStyle(Typeface.NORMAL);
            commands.add(starPrintDataInfo);
        }
        // The footer is a body-size "Powered By" row, with a blank row before it from the leading
        // newline, followed by Constants.Powered_BY at size 42.
        String poweredBy = "\nPowered By";


        starPrintDataInfo = StarPrintDataInfo.Create(poweredBy)
                .withSize(32).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);
        starPrintDataInfo = StarPrintDataInfo.Create(Constants.Powered_BY)
                .withSize(42).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);

        // Starts empty, so the first concatenation just copies the first copy's bytes.
        byte[] commandToSendToPrinter = new byte[0];

        //No of copy of receipt
        for (int noOfCopy = 0; noOfCopy < this.NoOfCopy; noOfCopy++) {
            // A new ILocalizeReceipts list is built for every copy from the same commands, so each
            // copy is rendered separately and appended. If each copy renders to 800 bytes, two
            // copies send one 1600-byte buffer.
            ArrayList<ILocalizeReceipts> localizeReceiptsFTList = new ArrayList<>();

            for (StarPrintDataInfo commandToPrint : commands) {
                ILocalizeReceipts localizeReceiptsFT = ILocalizeReceiptsFT.createLocalizeReceiptsFT(0, paperSize, commandToPrint);
                localizeReceiptsFTList.add(localizeReceiptsFT);
            }

            // Dot-impact emulation gets text commands. Every other emulation gets a raster image
            // drawn from the entries, which needs the app resources.
            byte[] commandData = emulation == StarIoExt.Emulation.StarDotImpact ?
                    StarPrinterFunctionsFT.createTextReceiptData(emulation, localizeReceiptsFTList, false) :
                    StarPrinterFunctionsFT.createRasterReceiptData(emulation, localizeReceiptsFTList, context.getResources());

            commandToSendToPrinter = concatWithArrayCopy(commandToSendToPrinter, commandData);
        }

        // All copies go out in one send, using the configured port name and port settings, with
        // mCallback passed as the result callback.
        Communication.sendCommands(this, commandToSendToPrinter, settings.getPortName(), settings.getPortSettings(), 10000, 30000, context, mCallback);
    }

    /**
     * Returns a new array holding a followed by b. Example: a of 3 bytes and b of 2 bytes gives 5
     * bytes, with b at indices 3 and 4.
     */
    private byte[] concatWithArrayCopy(byte[] a, byte[] b) {
        byte[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /**
     * Builds the customer receipt: site header, customer details, priced items and options,
     * charges, tip, a total with a currency sign, payment mode and VAT number. Settings handling,
     * the paper-size check and the per-copy rendering match the kitchen path.
     */
    private void printOrderReceiptOnStar() throws Exception {
        ArrayList<StarPrintDataInfo> commands = new ArrayList<StarPrintDataInfo>();
        PrinterSettings settings = null;
        StarIoExt.Emulation emulation = null;
        int paperSize = 0;
        try {
            PrinterSettingManager manager = new PrinterSettingManager(context);
            settings = manager.getPrinterSettings();
            emulation = ModelCapability.getEmulation(settings.getModelIndex());
            paperSize = settings.getPaperSize();

        } catch (Exception ex) {
            ex.getStackTrace();
        }
        if (paperSize == 0) throw new Exception("Invalid printer or not configured");

        int reqLength = emulation == StarIoExt.Emulation.StarDotImpact ? getPrintWidth(paperSize) : getPrintWidth(paperSize, 32, Typeface.NORMAL);


        getPrintWidth(paperSize, 46, Typeface.NORMAL);


        // The site name and address come from GlobalCache.Current.getSiteInfo(), so site info must
        // be loaded before a customer receipt is printed.
        StarPrintDataInfo starPrintDataInfo = StarPrintDataInfo.Create(GlobalCache.Current.getSiteInfo().getSiteName())
                .withSize(46).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);

        starPrintDataInfo = StarPrintDataInfo.Create(GlobalCache.Current.getSiteInfo().getSiteAddress())
                .withSize(32).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);

        // A divider and an empty entry separate the site header from the customer details.
        starPrintDataInfo = StarPrintDataInfo.Create(getLine(reqLength))
                .withSize(32).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);
        starPrintDataInfo = StarPrintDataInfo.Create("")
                .withSize(32).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);

        starPrintDataInfo = StarPrintDataInfo.Create(orderInfo.getCustomer().getFirstName()+" "+orderInfo.getCustomer().getLastName())
                .withSize(46).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);

        starPrintDataInfo = StarPrintDataInfo.Create("Tel: " + orderInfo.getCustomer().getTel_formatted())
                .withSize(32).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);

        String orderRefNo = orderInfo.getOrderRefNo().equalsIgnoreCase("") ? "" : "Order Ref# : " + orderInfo.getOrderRefNo();
        starPrintDataInfo = StarPrintDataInfo.Create(orderRefNo)
                .withSize(32).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);

        // The customer receipt prints the order's preformatted address instead of assembling it
        // from customer fields, as the kitchen ticket does.
        String address=orderInfo.getAddressFormatted();
        if (orderInfo.getAddressFormatted() != null && !orderInfo.getAddressFormatted().equalsIgnoreCase("")) {
            starPrintDataInfo = StarPrintDataInfo.Create(address)
                    .withSize(32).withStyle(Typeface.NORMAL);
            commands.add(starPrintDataInfo);
        }


        starPrintDataInfo = StarPrintDataInfo.Create("")
                .withSize(32).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);

        starPrintDataInfo = StarPrintDataInfo.Create(orderInfo.getDeliveryTypeName().toUpperCase())
                .withSize(46).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);

        starPrintDataInfo = StarPrintDataInfo.Create("")
                .withSize(32).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);

        starPrintDataInfo = StarPrintDataInfo.Create(orderInfo.getOrderDateTimeFormatted())
                .withSize(32).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);


        String tableInfo = orderInfo.getDeliveryTypeCode() == 3 ? "Table No: " + orderInfo.getTableNo() : "";
        if (tableInfo != null && !tableInfo.equalsIgnoreCase("")) {
            starPrintDataInfo = StarPrintDataInfo.Create(tableInfo)
                    .withSize(32).withStyle(Typeface.NORMAL);
            commands.add(starPrintDataInfo);
        }

        String specialRequest = !orderInfo.getSpecialRequest().equalsIgnoreCase("") ? "Special Request: " + orderInfo.getSpecialRequest() : "";
        if (specialRequest != null && !specialRequest.equalsIgnoreCase("")) {
            starPrintDataInfo = StarPrintDataInfo.Create(specialRequest)
                    .withSize(32).withStyle(Typeface.NORMAL);
            commands.add(starPrintDataInfo);
        }


        String voucherCodeInfo = getVoucherPromo();
        if (voucherCodeInfo != null && !voucherCodeInfo.equalsIgnoreCase("")) {
            starPrintDataInfo = StarPrintDataInfo.Create(voucherCodeInfo)
                    .withSize(32).withStyle(Typeface.NORMAL);
            commands.add(starPrintDataInfo);
        }


        String itemText = "";
        List<ItemListItem> items = orderInfo.getItemList();
        for (int i = 0; i < items.size(); i++) {
            ItemListItem item = items.get(i);
            // Priced rows split the width into text padded to reqLength - 10 and a 10-character
            // right-aligned amount. With reqLength 32, "2 X  Burger" is padded to 22 columns and
            // followed by "      5.50".
            itemText += getLineText(item.getQuantity(), item.getFoodItemName(), item.getSubTotal(), reqLength) + "\n";

            // reqLength - 15 is the text room left once the five-character prefix and the
            // ten-character amount are taken. The part from that index on is also written to an
            // indented row without a price.
            if (item.getFoodItemName().length() > reqLength - 15) {
                itemText += getLineText(-1, "   " + item.getFoodItemName().substring(reqLength - 15), reqLength) + "\n";
            }

            if (item.getExtraOptionList() != null) {
                for (ExtraOptionListItem extraOptionItem : item.getExtraOptionList()) {
                    // A long option keeps its first 15 characters (reqLength - 15 on paper of
                    // fewer than 30 columns) on one line and moves the rest to a second line that
                    // carries the price. A short option is printed on one line with its price in
                    // brackets, e.g. " (1.50)".
                    if (extraOptionItem.getOptionName().length() > reqLength - 15) {
                        int firstLine = Math.min(15, reqLength - 15);
                        itemText += getLineText(-1, extraOptionItem.getOptionName().substring(0, firstLine), reqLength) + "\n";

                        String optionName = getLineText(-1, "   " + extraOptionItem.getOptionName().substring(firstLine), reqLength - 15) + String.format(" (%.2f)", extraOptionItem.getUnitPrice());
                        itemText += optionName + "\n";
                    } else {
                        String optionName = getLineText(-1, extraOptionItem.getOptionName(), reqLength - 15) + String.format(" (%.2f)", extraOptionItem.getUnitPrice());
                        itemText += optionName + "\n";
                    }
                }
            }
        }

        // Delivery charges show only for delivery type code 2 with a non-zero cost, while the
        // processing fee and bag charge show whenever they are non-zero. These rows use quantity
        // -2, so the label starts at the left edge.
        if (orderInfo.getDeliveryCost() != 0 && orderInfo.getDeliveryTypeCode() == 2) {
            itemText += getLineText("*** Delivery Charges", orderInfo.getDeliveryCost(), reqLength) + "\n";
        }

        if (orderInfo.getProcessingFee() != 0) {
            itemText += getLineText("*** Processing Fee", orderInfo.getProcessingFee(), reqLength) + "\n";
        }

        if (orderInfo.getBagCharge() != 0) {
            itemText += getLineText("*** Bag Charge", orderInfo.getBagCharge(), reqLength) + "\n";
        }


        if (orderInfo.getVoucherCode() != null && !orderInfo.getVoucherCode().equalsIgnoreCase("")) {
            itemText += "*** Applied promo code ***\n";
            // The promo row is indented (-1) and puts the discount in the amount column, formatted
            // like any other amount.
            itemText += getLineText(-1, orderInfo.getVoucherCode(), orderInfo.getDiscount(), reqLength) + "\n";
        }

        // A zero tip prints no row.
        if (orderInfo.getTip() != 0) {
            itemText += getLineText("Tip: ", orderInfo.getTip(), reqLength) + "\n";
        }

        // The total uses the five-argument overload with formatting on, so its amount gets a
        // currency sign before padding. It is added as its own bold entry after the lower divider.
        String totalText = getLineText(-2, "Total:", orderInfo.getGrossTotal(), reqLength, true);


        starPrintDataInfo = StarPrintDataInfo.Create("You Ordered:")
                .withSize(32).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);

        starPrintDataInfo = StarPrintDataInfo.Create(getLine(reqLength))
                .withSize(32).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);

        starPrintDataInfo = StarPrintDataInfo.Create(itemText)
                .withSize(32).withStyle(Typeface.BOLD);
        commands.add(starPrintDataInfo);

        starPrintDataInfo = StarPrintDataInfo.Create(getLine(reqLength))
                .withSize(32).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);

        starPrintDataInfo = StarPrintDataInfo.Create(totalText)
                .withSize(32).withStyle(Typeface.BOLD);
        commands.add(starPrintDataInfo);


        // Two empty entries leave blank rows between the total and the payment block.
        starPrintDataInfo = StarPrintDataInfo.Create("")
                .withSize(32).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);

        starPrintDataInfo = StarPrintDataInfo.Create("")
                .withSize(32).withStyle(Typeface.NORMAL);
        commands.add(starPrintDataInfo);


        String paymentInfo = getPaymentMode();
        if (paymentInfo != null && !paymentInfo.equalsIgnoreCase("")) {
            starPrintDataInfo = StarPrintDataInfo.Create("Payment")
                    .withSize(32).withStyle(Typeface.NORMAL);
            commands.add(starPrintDataInfo);
            starPrintDataInfo = StarPrintDataInfo.Create(paymentInfo)
                    .withSize(46).withStyle(Typeface.NORMAL);
            commands.add(starPrintDataInfo);
        }

        // The VAT row appears only when GlobalCache holds a non-empty VAT number.
        if (GlobalCache.Current.getVATNumber() != null && !GlobalCache.Current.getVATNumber().equalsIgnoreCase("")) {
            starPrintDataInfo = StarPrintDataInfo.Create("VAT Number: " + GlobalCache.Current.getVATNumber())
                    .withSize(32).withStyle(Typeface.NORMAL);
            commands.add(starPrintDataInfo);
        }



        byte[] commandToSendToPrinter = new byte[0];

        //No of copy of receipt
        for (int noOfCopy = 0; noOfCopy < this.NoOfCopy; noOfCopy++) {
            // Same per-copy rendering as the kitchen path: one fresh list per copy, with every
            // copy's bytes appended to the buffer sent below.
            ArrayList<ILocalizeReceipts> localizeReceiptsFTList = new ArrayList<>();

            for (StarPrintDataInfo commandToPrint : commands) {
                ILocalizeReceipts localizeReceiptsFT = ILocalizeReceiptsFT.createLocalizeReceiptsFT(0, paperSize, commandToPrint);
                localizeReceiptsFTList.add(localizeReceiptsFT);
            }

            byte[] commandData = emulation == StarIoExt.Emulation.StarDotImpact ?
                    StarPrinterFunctionsFT.createTextReceiptData(emulation, localizeReceiptsFTList, false) :
                    StarPrinterFunctionsFT.createRasterReceiptData(emulation, localizeReceiptsFTList, context.getResources());

            commandToSendToPrinter = concatWithArrayCopy(commandToSendToPrinter, commandData);
        }

        Communication.sendCommands(this, commandToSendToPrinter, settings.getPortName(), settings.getPortSettings(), 10000, 30000, context, mCallback);

        log("printOrderReceiptOnStar..................Done");
    }

    /**
     * Returns "Promo : <code>", plus a space and the description when one is set. It returns an
     * empty string when the code is null or empty, and callers use that empty string to skip the
     * line.
     */
    private String getVoucherPromo() {
        String voucherCodeInfo = "";
        if (orderInfo.getVoucherCode() != null && !orderInfo.getVoucherCode().equalsIgnoreCase("")) {
            voucherCodeInfo = "Promo : " + orderInfo.getVoucherCode();
            if (orderInfo.getVoucherDescription() != null && !orderInfo.getVoucherDescription().equalsIgnoreCase("")) {
                voucherCodeInfo += " " + orderInfo.getVoucherDescription();
            }
        }
        return voucherCodeInfo;
    }

    /**
     * Maps payment method and delivery type codes to a label. Method 1 is card whatever the
     * delivery type; method 2 is split by delivery type 1, 2 or 3. Any other combination, e.g.
     * method 2 with delivery type 4, returns an empty string and the payment block is left out.
     * The checks never match together, so their order does not affect the result.
     */
    private String getPaymentMode() {
        String paymentInfo = "";
        if (orderInfo.getPaymentMethodCode() == 1) {
            paymentInfo = "Paid by Card";
        }
        if (orderInfo.getPaymentMethodCode() == 2 && orderInfo.getDeliveryTypeCode() == 1) {
            paymentInfo = "Pay on Collection";
        }
        if (orderInfo.getPaymentMethodCode() == 2 && orderInfo.getDeliveryTypeCode() == 2) {
            paymentInfo = "Pay on Delivery";
        }

        if (orderInfo.getPaymentMethodCode() == 2 && orderInfo.getDeliveryTypeCode() == 3) {
            paymentInfo = "Pay Later";
        }
        return paymentInfo;
    }


    /**
     * A divider of reqLength dashes, built by padding a single dash; 32 columns give 32 dashes.
     */
    private String getLine(int reqLength) {
        return Helper.PadRight("-", reqLength, '-');
    }

    /**
     * Label-and-amount row with no quantity prefix (-2) and no currency sign.
     */
    private String getLineText(String rightText, float amount, int reqLength) {
        return getLineText(-2, rightText, amount, reqLength, false);
    }

    /**
     * Row with a quantity prefix and an amount, without a currency sign.
     */
    private String getLineText(int quantity, String rightText, float amount, int reqLength) {
        return getLineText(quantity, rightText, amount, reqLength, false);
    }

    // quantity -2 prints no prefix, -1 indents the text, otherwise "<qty> X " is prefixed
    private String getLineText(int quantity, String rightText, float amount, int reqLength, boolean isFormattingReqd) {


        // Prefixes are five characters wide so text lines up: "2 X  " for one digit, "12 X " for
        // two, and five spaces for -1. A quantity of 100 or more makes a six-character prefix.
        String leftText = (quantity == -2 ? "" : (quantity == -1 ? "     " : (quantity > 9 ? (quantity + " X ") : (quantity + " X  ")))) + rightText;
        // The left part fills reqLength - 10 columns so that, together with the 10-column amount,
        // the row spans reqLength.
        leftText = Helper.PadRight(leftText, reqLength - 10, ' ');

        // Always two decimals, e.g. 5.5 becomes "5.50". Only the total passes isFormattingReqd,
        // which puts the Unicode pound sign in front before the padding is applied.
        String strAmount = String.format("%.2f", amount);

        if (isFormattingReqd) {
            strAmount = "\u00a3" + strAmount;
        }
        // Right-aligns the amount in a 10-column field; "£12.00" is six characters and gets four
        // leading spaces.
        strAmount = Helper.PadLeft(strAmount, 10, ' ');

        return leftText + strAmount;
    }

    /**
     * Text-only row padded to the given width, used where no price column is printed. It is also
     * called with a reduced width (reqLength - 15 or textSize - 17) before a bracketed option
     * price is appended.
     */
    private String getLineText(int quantity, String rightText, int reqLength) {

        String leftText = (quantity == -2 ? "" : (quantity == -1 ? "     " : (quantity > 9 ? (quantity + " X ") : (quantity + " X  ")))) + rightText;
        leftText = Helper.PadRight(leftText, reqLength, ' ');

        return leftText;
    }

    /**
     * Estimates how many characters of the given size and style fit across the paper. It measures
     * the pixel width of a monospace "W" and divides paperSize by it using integer division.
     * Example: an 18-pixel glyph on a paper size of 576 gives 32 columns.
     */
    private int getPrintWidth(int paperSize, int textSize, int textState) {
        Paint paint = new Paint();
        Rect rect = new Rect();
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.create(Typeface.MONOSPACE, textState));
        paint.getTextBounds("W", 0, 1, rect);

        return paperSize / rect.width();
    }

    /**
     * Bluetooth customer receipt with the same content as the Star version. The width is fixed at
     * 32 columns, and all text goes out as PrintDataInfo entries whose styles come from
     * BluetoothPrinterCmd.
     */
    private void printOrderOnBluetooth() throws Exception {

        ArrayList<PrintDataInfo> printDataInfoList = new ArrayList<>();
        // textSize is used as the column count for padding and dividers, not as a font size.
        int textSize = 32;

        String orderRefInfo = orderInfo.getOrderRefNo().equalsIgnoreCase("") ? "" : "Order Ref# : " + orderInfo.getOrderRefNo();

        String tableInfo = orderInfo.getDeliveryTypeCode() == 3 ? "Table No: " + orderInfo.getTableNo() : "";

        String specialRequest = !orderInfo.getSpecialRequest().equalsIgnoreCase("") ? "Special Request: " + orderInfo.getSpecialRequest() : "";

        String paymentInfo = getPaymentMode();

        String voucherCodeInfo = getVoucherPromo();


        String itemText = "";
        List<ItemListItem> items = orderInfo.getItemList();
        for (int i = 0; i < items.size(); i++) {
            ItemListItem item = items.get(i);
            // With 32 columns, the text room before the amount is 32 - 15 = 17, which gives the
            // fixed 17 used below.
            itemText += getLineText(item.getQuantity(), item.getFoodItemName(), item.getSubTotal(), textSize) + "\n";

            if (item.getFoodItemName().length() > 17) {
                itemText += getLineText(-1, "   " + item.getFoodItemName().substring(17), textSize) + "\n";
            }
            if (item.getExtraOptionList() != null) {
                for (ExtraOptionListItem extraOptionItem : item.getExtraOptionList()) {
                    // Long options keep 17 characters on the first row and put the rest, padded to
                    // 15 columns, on a second row with the bracketed unit price. Short options use
                    // one row padded to 15 columns, followed by the price.
                    if (extraOptionItem.getOptionName().length() > 17) {
                        itemText += getLineText(-1, extraOptionItem.getOptionName().substring(0, 17), textSize) + "\n";

                        String optionName = getLineText(-1, "   " + extraOptionItem.getOptionName().substring(17), textSize - 17) + String.format(" (%.2f)", extraOptionItem.getUnitPrice());
                        itemText += optionName + "\n";
                    } else {
                        String optionName = getLineText(-1, extraOptionItem.getOptionName(), textSize - 17) + String.format(" (%.2f)", extraOptionItem.getUnitPrice());
                        itemText += optionName + "\n";
                    }
                }
            }
        }

        if (orderInfo.getDeliveryCost() != 0 && orderInfo.getDeliveryTypeCode() == 2) {
            itemText += getLineText("*** Delivery Charges", orderInfo.getDeliveryCost(), textSize) + "\n";
        }

        if (orderInfo.getProcessingFee() != 0) {
            itemText += getLineText("*** Processing Fee", orderInfo.getProcessingFee(), textSize) + "\n";
        }

        if (orderInfo.getBagCharge() != 0) {
            itemText += getLineText("*** Bag Charge", orderInfo.getBagCharge(), textSize) + "\n";
        }


        if (orderInfo.getVoucherCode() != null && !orderInfo.getVoucherCode().equalsIgnoreCase("")) {
            itemText += "*** Applied promo code ***\n";
            itemText += getLineText(-1, orderInfo.getVoucherCode(), orderInfo.getDiscount(), textSize) + "\n";
        }

        if (orderInfo.getTip() != 0) {
            itemText += getLineText("Tip: ", orderInfo.getTip(), textSize) + "\n";
        }

        // The total is built here, before the header entries, but it is added later inside the
        // item block.
        String totalText = getLineText(-2, "Total:", orderInfo.getGrossTotal(), textSize, true);

        String data = GlobalCache.Current.getSiteInfo().getSiteName() + "\n";
        // Entries print in list order. An Init entry follows the styled site name before the
        // address, and Init entries likewise follow the other styled blocks below.
        PrintDataInfo printDataInfo = PrintDataInfo.Create(data).with(BluetoothPrinterCmd.FONT_HIGH());
        printDataInfoList.add(printDataInfo);

        data = GlobalCache.Current.getSiteInfo().getSiteAddress() + "\n";
        printDataInfo = PrintDataInfo.Init();
        printDataInfoList.add(printDataInfo);
        printDataInfo = PrintDataInfo.Create(data);
        printDataInfoList.add(printDataInfo);

        data = getLine(textSize) + "\n\n";
        printDataInfo = PrintDataInfo.Create(data);
        printDataInfoList.add(printDataInfo);

        data = orderInfo.getCustomer().getFirstName()+" "+orderInfo.getCustomer().getLastName() + "\n";
        printDataInfo = PrintDataInfo.Create(data).with(BluetoothPrinterCmd.FONT_HIGH());
        printDataInfoList.add(printDataInfo);

        printDataInfo = PrintDataInfo.Init();
        printDataInfoList.add(printDataInfo);

        // Phone, order reference and, when present, the formatted address share one plain entry.
        // An empty reference still leaves an empty row.
        data = "Tel: " + orderInfo.getCustomer().getTel_formatted() + "\n" + orderRefInfo + "\n";

        if (orderInfo.getAddressFormatted() != null && !orderInfo.getAddressFormatted().equalsIgnoreCase("")) {
            data += orderInfo.getAddressFormatted() + "\n";
        }
        printDataInfo = PrintDataInfo.Create(data);
        printDataInfoList.add(printDataInfo);

        data = "\n" + orderInfo.getDeliveryTypeName().toUpperCase() + "\n\n";
        // The delivery type is centred and uses FONT_LARGE_POS, with blank rows from the newlines
        // around it.
        printDataInfo = PrintDataInfo.Create(data).with(BluetoothPrinterCmd.ALIGN_CENTER()).with(BluetoothPrinterCmd.FONT_LARGE_POS());
        printDataInfoList.add(printDataInfo);

        printDataInfo = PrintDataInfo.Init();
        printDataInfoList.add(printDataInfo);

        data = orderInfo.getOrderDateTimeFormatted() + "\n\n";
        printDataInfo = PrintDataInfo.Create(data);
        printDataInfoList.add(printDataInfo);

        // Table, special request and promo lines are optional, and each adds a blank row after
        // itself. They are joined with the item block and the total into one entry, so
        // LINE_SPACING_60 and BOLD cover all of them.
        data = "";
        if (tableInfo != null && !tableInfo.equalsIgnoreCase("")) {
            data += tableInfo + "\n\n";
        }

        if (specialRequest != null && !specialRequest.equalsIgnoreCase("")) {
            data += specialRequest + "\n\n";
        }

        if (voucherCodeInfo != null && !voucherCodeInfo.equalsIgnoreCase("")) {
            data += voucherCodeInfo + "\n\n";
        }

        data += "You Ordered:" + "\n";
        data += getLine(textSize) + "\n";

        data += itemText + "\n";
        data += getLine(textSize) + "\n";

        data += totalText + "\n";
        printDataInfo = PrintDataInfo.Create(data).with(BluetoothPrinterCmd.LINE_SPACING_60()).with(BluetoothPrinterCmd.BOLD());
        printDataInfoList.add(printDataInfo);

        printDataInfo = PrintDataInfo.Init();
        printDataInfoList.add(printDataInfo);

        // The payment label is centred; the mode is upper-cased and printed with FONT_HIGH.
        if (paymentInfo != null && !paymentInfo.equalsIgnoreCase("")) {
            data = "\n\n" + "PAYMENT" + "\n";
            printDataInfo = PrintDataInfo.Create(data).with(BluetoothPrinterCmd.ALIGN_CENTER());
            printDataInfoList.add(printDataInfo);
            data = paymentInfo.toUpperCase() + "\n\n";
            printDataInfo = PrintDataInfo.Create(data).with(BluetoothPrinterCmd.FONT_HIGH());
            printDataInfoList.add(printDataInfo);
        }

        if (GlobalCache.Current.getVATNumber() != null && !GlobalCache.Current.getVATNumber().equalsIgnoreCase("")) {
            data = "VAT Number: " + GlobalCache.Current.getVATNumber() + "\n\n";
            printDataInfo = PrintDataInfo.Create(data).with(BluetoothPrinterCmd.ALIGN_CENTER());
            printDataInfoList.add(printDataInfo);
        }

        printDataInfo = PrintDataInfo.Init();
        printDataInfoList.add(printDataInfo);


        // printOnBluetooth prints every copy from this one list.
        printOnBluetooth(printDataInfoList);
    }


    /**
     * Bluetooth kitchen ticket: centred customer header, order details, unpriced items and
     * options, payment mode and a footer, at a fixed width of 32 columns.
     */
    private void printKitchenReceiptOnBluetooth() throws Exception {


        ArrayList<PrintDataInfo> printDataInfoList = new ArrayList<>();
        int textSize = 32;
        String orderRefInfo = orderInfo.getOrderRefNo().equalsIgnoreCase("") ? "" : "Order Ref# : " + orderInfo.getOrderRefNo();

        String tableInfo = orderInfo.getDeliveryTypeCode() == 3 ? "Table No: " + orderInfo.getTableNo() : "";

        String specialRequest = !orderInfo.getSpecialRequest().equalsIgnoreCase("") ? "Special Request: " + orderInfo.getSpecialRequest() : "";

        String paymentInfo = getPaymentMode();

        String voucherCodeInfo = getVoucherPromo();


        String itemText = "";
        List<ItemListItem> items = orderInfo.getItemList();
        for (int i = 0; i < items.size(); i++) {
            ItemListItem item = items.get(i);
            itemText += getLineText(item.getQuantity(), item.getFoodItemName(), textSize) + "\n";


            // The overflow rule matches the Star kitchen ticket at 32 columns, so a name longer
            // than 27 characters adds a row holding the part from index 27 on.
            if (item.getFoodItemName().length() > textSize - 5) {
                itemText += getLineText(-1, "   " + item.getFoodItemName().substring(textSize - 5), textSize) + "\n";
            }

            if (item.getExtraOptionList() != null) {
                for (ExtraOptionListItem extraOptionItem : item.getExtraOptionList()) {
                    itemText += getLineText(-1, extraOptionItem.getOptionName(), textSize) + "\n";
                    if (extraOptionItem.getOptionName().length() > textSize - 5) {
                        itemText += getLineText(-1, "   " + extraOptionItem.getOptionName().substring(textSize - 5), textSize) + "\n";
                    }
                }
            }
        }

        if (orderInfo.getVoucherCode() != null && !orderInfo.getVoucherCode().equalsIgnoreCase("")) {
            itemText += "*** Applied promo code ***\n";
            itemText += getLineText(-2, orderInfo.getVoucherCode(), textSize) + "\n";
        }

        // The address is assembled from customer fields in the same way as on the Star kitchen
        // ticket, and is left out when every part is empty.
        String address1 = "", address2 = "", city = "", address = "";
        if (!orderInfo.getCustomer().getAddress1().equalsIgnoreCase("")) {
            address1 = orderInfo.getCustomer().getAddress1();
            address = "Address: " + address1 + "   ";
        }
        if (!orderInfo.getCustomer().getAddress2().equalsIgnoreCase("")) {
            address2 = orderInfo.getCustomer().getAddress2();
            address = "Address: " + address1 + " " + address2 +"  ";
        }
        if (!orderInfo.getCustomer().getCity().equalsIgnoreCase("")) {
            city = orderInfo.getCustomer().getCity();
            address = "Address: " + address1 + " " + address2 + " " + city + " ";

        }
        if (!orderInfo.getCustomer().getPostCode().equalsIgnoreCase("")) {
            address = "Address: " + address1 + " " + address2 + " " + city + " " + orderInfo.getCustomer().getPostCode();
        }

        // Unlike the customer receipt, the customer name and contact lines are centred.
        String data = orderInfo.getCustomer().getFirstName()+" "+orderInfo.getCustomer().getLastName() + "\n";
        PrintDataInfo printDataInfo = PrintDataInfo.Create(data).with(BluetoothPrinterCmd.FONT_HIGH()).with(BluetoothPrinterCmd.ALIGN_CENTER());
        printDataInfoList.add(printDataInfo);

        printDataInfo = PrintDataInfo.Init();
        printDataInfoList.add(printDataInfo);

        data = "Tel: " + orderInfo.getCustomer().getTel_formatted() + "\n" + orderRefInfo + "\n";


        if (address != null && !address.equalsIgnoreCase("")) {
            data += address + "\n";
        }
        printDataInfo = PrintDataInfo.Create(data).with(BluetoothPrinterCmd.ALIGN_CENTER());
        printDataInfoList.add(printDataInfo);

        printDataInfo = PrintDataInfo.Init();
        printDataInfoList.add(printDataInfo);

        data = "\n" + orderInfo.getDeliveryTypeName().toUpperCase() + "\n\n";
        printDataInfo = PrintDataInfo.Create(data).with(BluetoothPrinterCmd.ALIGN_CENTER()).with(BluetoothPrinterCmd.FONT_LARGE_POS());
        printDataInfoList.add(printDataInfo);

        printDataInfo = PrintDataInfo.Init();
        printDataInfoList.add(printDataInfo);

        data = orderInfo.getOrderDateTimeFormatted() + "\n\n";
        printDataInfo = PrintDataInfo.Create(data);
        printDataInfoList.add(printDataInfo);

        data = "";
        if (tableInfo != null && !tableInfo.equalsIgnoreCase("")) {
            data += tableInfo + "\n\n";
        }

        if (specialRequest != null && !specialRequest.equalsIgnoreCase("")) {
            data += specialRequest + "\n\n";
        }

        if (voucherCodeInfo != null && !voucherCodeInfo.equalsIgnoreCase("")) {
            data += voucherCodeInfo + "\n\n";
        }

        data += "You Ordered:" + "\n";
        data += getLine(textSize) + "\n";

        // Unlike the customer receipt, only the item rows get LINE_SPACING_60 and BOLD. The
        // divider after them is a separate plain entry that follows an Init entry.
        printDataInfo = PrintDataInfo.Create(data);
        printDataInfoList.add(printDataInfo);

        data = itemText;
        printDataInfo = PrintDataInfo.Create(data).with(BluetoothPrinterCmd.LINE_SPACING_60()).with(BluetoothPrinterCmd.BOLD());
        printDataInfoList.add(printDataInfo);

        printDataInfo = PrintDataInfo.Init();
        printDataInfoList.add(printDataInfo);

        data = getLine(textSize) + "\n";
        printDataInfo = PrintDataInfo.Create(data);
        printDataInfoList.add(printDataInfo);

        if (paymentInfo != null && !paymentInfo.equalsIgnoreCase("")) {
            data = "\n\n" + "PAYMENT" + "\n";
            printDataInfo = PrintDataInfo.Create(data).with(BluetoothPrinterCmd.ALIGN_CENTER());
            printDataInfoList.add(printDataInfo);
            data = paymentInfo.toUpperCase() + "\n\n";
            printDataInfo = PrintDataInfo.Create(data).with(BluetoothPrinterCmd.FONT_HIGH());
            printDataInfoList.add(printDataInfo);
        }

        printDataInfo = PrintDataInfo.Init();
        printDataInfoList.add(printDataInfo);

        // The footer is a centred "Powered By" and Constants.Powered_BY with FONT_HIGH.
        String poweredBy = "\n\n" + "Powered By" + "\n";
        data = poweredBy;
        printDataInfo = PrintDataInfo.Create(data).with(BluetoothPrinterCmd.ALIGN_CENTER());
        printDataInfoList.add(printDataInfo);

        data = Constants.Powered_BY + "\n\n";
        printDataInfo = PrintDataInfo.Create(data).with(BluetoothPrinterCmd.FONT_HIGH());
        printDataInfoList.add(printDataInfo);

        printOnBluetooth(printDataInfoList);
    }


    /**
     * Connects and prints up to three times. Each attempt initialises a printer and prints every
     * copy, and success leaves the loop. An IOException on the first or second attempt shows a
     * toast and retries, sending all copies again; on the third attempt it is rethrown to the
     * caller. Other exceptions are not retried.
     */
    private void printOnBluetooth(ArrayList<PrintDataInfo> printDataInfoList) throws Exception {

        int retryCount = 1;
        while (retryCount <= 3) {

            // A new printer object is made for each attempt, and mCallback is passed on to it.
            final BluetoothPrinter printer = new BluetoothPrinter(context, mCallback);

            try {
                printer.Initialize();

                log("NoOfCopy................"+this.NoOfCopy);
                for(int i=0;i<this.NoOfCopy;i++){
                    printer.printBluetoothData(printDataInfoList);
                }

                // Leaving here skips the retry, but the finally block still queues the disconnect.
                break;
            } catch (IOException ex) {
                if (retryCount == 3)
                    throw ex;
                retryCount++;


                log("Unable to connect to bluetooth printer... trying again..............");

                // A toast needs a thread with a Looper, so the message is posted to the main
                // thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Unable to connect to bluetooth printer... trying again.", Toast.LENGTH_LONG).show();
                    }
                });


            } finally {

                // Runs after every attempt, successful or not, including the one that rethrows.
                // The disconnect is posted to the main thread, so it is queued rather than run in
                // place.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        printer.disconnectBT();
                    }
                });
            }
        }

    }

    /**
     * A single status sink shared by the Star send and the Bluetooth printer; it forwards every
     * result with an empty message.
     */
    private final Communication.SendCallback mCallback = new Communication.SendCallback() {

        @Override
        public void onStatus(Communication.CommunicationResult communicationResult) {
            HandleCommunicationResult(communicationResult, "");
        }
    };

    /**
     * Completes a job. On Success the print is recorded locally and on the server, then
     * printCallback, when set, gets the result and message, and finally the queue is released.
     * Exceptions from the first two steps are caught and printed.
     */
    public void HandleCommunicationResult(Communication.CommunicationResult communicationResult, String message) {

        try {
            if (communicationResult.getResult() == Communication.Result.Success) {
                log("Order is successfully printed..................");
                UpdatePrintStatus(orderInfo.getOrderCode());
            }


            if (printCallback != null) {
                printCallback.Done(communicationResult, message);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Sits outside the try, so the queue is released even when the status update or
        // printCallback throws. It runs for success and failure alike.
        PrinterQueue.Current.PrintCompleted();
    }

    /**
     * Reports the printed order to the server with the stored auth token, then marks every
     * matching order in GlobalCache.Current.orderList as printed. The local marking does not
     * depend on the API result; a failure only shows the server's description in a toast.
     */
    private void UpdatePrintStatus(int OrderCode) {
        PrintRequest printReq = new PrintRequest();
        printReq.setOrderCode(OrderCode);
        TaController.Print(ProfilePrefInfo.Current.AuthToken(), printReq, new ApiCallback<Boolean>() {
            @Override
            public void onFetch(Boolean success) {
            }

            @Override
            public void onFailure(RestResponseInfo response) {
                Toast.makeText(context, response.getDescription(), Toast.LENGTH_LONG).show();
            }
        });


        // The loop walks the whole list without stopping at the first match, so every entry with
        // the same order code is marked.
        for (int i = 0; i < GlobalCache.Current.orderList.size(); i++) {
            RestOrderInfo order = GlobalCache.Current.orderList.get(i);
            if (OrderCode == order.getOrderCode()) {
                order.setPrinted(true);
            }
        }
    }


    /**
     * Verbose log line under a fixed tag for this class.
     */
    protected void log(String message) {
        Logger.v(context, "-PrinterHelper-", message);
    }

    /**
     * Fixed column counts used only for dot-impact text printing, chosen by paper size: 576 gives
     * 36, 832 gives 55 and 210 gives 40.
     */
    private int getPrintWidth(int paperSize) {
        if (paperSize == 576) {
            return 36;
        }

        if (paperSize == 832) {
            return 55;
        }

        if (paperSize == 210) {
            return 40;
        }

        // Any other paper size falls back to 27 columns.
        return 27;
    }


}
