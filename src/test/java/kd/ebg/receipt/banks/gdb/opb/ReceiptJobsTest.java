/*
 * End-to-end tests of the receipt trades and tasks against a local bank server. Before each test,
 * one receipt PDF named T001 is written into a temporary bank folder, the backup path is pointed
 * into the temp directory, and HostStart starts the server. After each test, the server is
 * stopped. The fetch task turns stored transactions into files under
 * bak/GDB_OPB/<account>/<yyyyMMdd>. The download trade returns one receipt as Base64, or a failure
 * that carries the bank's code. The downloading task hands back rows stored earlier. Some tests
 * change the shared request context in place, for example its charset or port.
 */
package kd.ebg.receipt.banks.gdb.opb;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil.EBServiceException;
import kd.ebg.receipt.banks.gdb.opb.service.receipt.api.BankReceiptDownloadApi;
import kd.ebg.receipt.banks.gdb.opb.service.receipt.download.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.gdb.opb.service.receipt.fetch.BankReceiptFetchImpl;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.BankServer;
import standin.HostStart;

class ReceiptJobsTest {
    private static final String ACC = "6222000011112222";
    private static final LocalDate DAY = LocalDate.of(2026, 12, 15);
    /**
     * The success code is read from the enum, so the assertions compare against whatever value the
     * host defines.
     */
    private static final int SUCCESS = BankReceiptResponseEB.ResultEnum.SUCCESS.getCode();

    @TempDir
    Path dir;
    /**
     * JUnit builds a new instance for each test method, so registration runs again before every
     * test.
     */
    private final GdbOpbMetaDataImpl meta = HostStart.register();
    private BankServer bank;
    private byte[] receipt;

    @BeforeEach
    void start() throws Exception {
        // These are the only bytes the bank folder holds, and every downloaded or backed-up
        // receipt is compared with them byte for byte.
        receipt = "%PDF-1.4 receipt T001".getBytes();
        Files.createDirectories(dir.resolve("bank"));
        Files.write(dir.resolve("bank/T001.pdf"), receipt);
        // The fetch task's backup files are expected under dir/bak, and the first test reads them
        // from there.
        System.setProperty("ebg.receipt.bakPath", dir.resolve("bak").toString());
        bank = HostStart.start(meta, dir.resolve("bank"));
    }

    @AfterEach
    void stop() {
        bank.stop();
    }

    @Test
    void fetchWritesEachKnownReceiptAndNumbersARepeatedId() throws Exception {
        // T001 is stored twice, and T999 has no PDF at the bank. The expected result is two rows:
        // T999 is dropped, and the second T001 gets the suffix _0001.
        HostStart.storeTransactions(meta, ACC, DAY, "T001", "T001", "T999");
        List<DownloadListDetail> rows = HostStart.runTask(meta, 1, TaskStatus.PROCESSING, ACC, DAY).getData();
        // Names follow account_yyyyMMdd_id.pdf, so 15 December 2026 appears as 20261215.
        List<String> names = List.of(ACC + "_20261215_T001.pdf", ACC + "_20261215_T001_0001.pdf");
        assertEquals(names, rows.stream().map(DownloadListDetail::getFileName).collect(Collectors.toList()));
        for (String name : names) {
            assertArrayEquals(receipt, Files.readAllBytes(dir.resolve("bak/GDB_OPB/" + ACC + "/20261215/" + name)));
        }
    }

    @Test
    void fetchReusesAnUploadedRowWithTheNewJsonWithoutAskingTheBank() throws Exception {
        DownloadListDetail uploaded = new DownloadListDetail();
        uploaded.setFileName(ACC + "_20261215_T001.pdf");
        uploaded.setReceiptJson("{}");
        HostStart.storeRows(5, List.of(uploaded));
        HostStart.storeTransactions(meta, ACC, DAY, "T001");
        // With the bank stopped, any request to it would fail, so a passing run shows the stored
        // row was reused without contacting the bank.
        bank.stop();
        List<DownloadListDetail> rows = HostStart.runTask(meta, 5, TaskStatus.PROCESSING, ACC, DAY).getData();
        assertEquals(1, rows.size());
        // The same object comes back, with its receipt JSON overwritten by the stored
        // transaction's JSON.
        assertSame(uploaded, rows.get(0));
        assertEquals("{\"hostTrxId\":\"T001\"}", uploaded.getReceiptJson());
    }

    @Test
    void downloadsOneReceiptOrFailsWithTheBanksCodeAndInfo() {
        BankReceiptResponseEB found = new BankReceiptDownloadApi().doBiz(request("T001"));
        assertEquals(SUCCESS, found.getCode());
        assertArrayEquals(receipt, Base64.getDecoder().decode((String) found.getData()));

        // An id the bank does not know must give a failure whose message carries both the bank's
        // code E20001 and the requested id.
        BankReceiptResponseEB missing = new BankReceiptDownloadApi().doBiz(request("T404"));
        assertFalse(missing.getCode() == SUCCESS);
        assertTrue(missing.getMessage().contains("E20001") && missing.getMessage().contains("T404"), missing.getMessage());

        // Switching to GBK checks that Chinese text in the bank's error message survives encoding
        // and decoding in a charset other than UTF-8.
        RequestContextUtils.getRequestContext().setCharset("GBK");
        String message = new BankReceiptDownloadApi().doBiz(request("回单404")).getMessage();
        assertTrue(message.contains("无此流水的回单：回单404"), message);
    }

    @Test
    void parseFailsOnEmptyFileData() {
        // A reply with the success code 000000 but an empty fileData must still fail, with no
        // data, so the code alone does not mean success.
        BankReceiptResponseEB response = new BankReceiptDownloadApi().parse(request("T001"), "{\"Body\":{\"bizRetCode\":\"000000\",\"fileData\":\"\"}}");
        assertFalse(response.getCode() == SUCCESS);
        assertNull(response.getData());
    }

    @Test
    void aReplyThatIsNotJsonIsAServiceException() throws Exception {
        // Port 0 lets the system pick a free port. This server answers every request with 502 and
        // an HTML body.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            exchange.sendResponseHeaders(502, 0);
            exchange.getResponseBody().write("<html>busy</html>".getBytes());
            exchange.close();
        });
        broken.start();
        // Redirecting the shared context's port sends the trade to the broken server. The finally
        // block stops that server even if the assertion fails.
        RequestContextUtils.getRequestContext().setPort(broken.getAddress().getPort());
        try {
            assertThrows(EBServiceException.class, () -> new BankReceiptDownloadApi().doBiz(request("T001")));
        } finally {
            broken.stop(0);
        }
    }

    @Test
    void downloadingTaskHandsOverTheStoredRows() throws Exception {
        HostStart.storeTransactions(meta, ACC, DAY, "T001");
        // Task 3 is fetched first, and its rows are stored as if uploaded. The DOWNLOADING run
        // must then return an equal list.
        List<DownloadListDetail> fetched = HostStart.runTask(meta, 3, TaskStatus.PROCESSING, ACC, DAY).getData();
        HostStart.storeRows(3, fetched);
        assertEquals(fetched, HostStart.runTask(meta, 3, TaskStatus.DOWNLOADING, ACC, DAY).getData());
    }

    @Test
    void eachTaskServiceRefusesTheOtherStatus() {
        // match decides by task status alone: the fetch service refuses DOWNLOADING, and the
        // download service refuses PROCESSING.
        assertFalse(new BankReceiptFetchImpl().match(BankReceiptHandleRequest.builder().taskStatus(TaskStatus.DOWNLOADING.getId()).build()));
        assertFalse(new BankReceiptDownloadImpl().match(BankReceiptHandleRequest.builder().taskStatus(TaskStatus.PROCESSING.getId()).build()));
    }

    private static BankReceiptRequest request(String hostTrxId) {
        // requestStr carries the host transaction id of the receipt to download.
        return BankReceiptRequest.builder().accNo(ACC).transDate(DAY).requestStr(hostTrxId).build();
    }
}
