package com.pelnono.suite

/**
 * Vietnamese translations of the app's UI text.
 */
object Vietnamese {

    /**
     * Vietnamese text keyed by the English text it replaces.
     */
    val words: Map<String, String> = mapOf(
        // ---- Machines list ----
        "Computer" to "Máy tính",
        "Search" to "Tìm kiếm",
        "Update" to "Cập nhật",
        "SSH machines" to "Máy SSH",
        "Forget" to "Quên",
        "No machines yet" to "Chưa có máy nào",
        "Add a machine" to "Thêm máy",
        "Copy this phone's key" to "Sao chép khóa của điện thoại này",
        // ---- Files picker ----
        "Update Ember on this phone to use SSH machines here" to
            "Cập nhật Ember trên điện thoại này để dùng máy SSH tại đây",
        "Update Ember on this phone to add machines here" to
            "Cập nhật Ember trên điện thoại này để thêm máy tại đây",
        "Copied" to "Đã sao chép",
        "Name" to "Tên",
        "User" to "Người dùng",
        "Address" to "Địa chỉ",
        "Port" to "Cổng",
        "Add" to "Thêm",
        "Cancel" to "Hủy",
        "Your PC" to "PC của bạn",
        // ---- Updater ----
        "Getting %s %s" to "Đang tải %s %s",
        "Checking for updates…" to "Đang kiểm tra cập nhật…",
        "This version of %s is already installed" to "Phiên bản %s này đã được cài đặt",
        // ---- Appearance (theme) ----
        "Appearance" to "Giao diện",
        "Light" to "Sáng",
        "Dim" to "Mờ",
        "Dark" to "Tối",
        "Same as phone" to "Theo điện thoại",
        // ---- Update prompt ----
        "Version %s is out" to "Đã có phiên bản %s",
        "Up to date" to "Đã cập nhật mới nhất",
        "Download update" to "Tải bản cập nhật",
        // ---- Updater failures ----
        "Couldn't download the update (error %d)" to "Không tải được bản cập nhật (lỗi %d)",
        "Couldn't download the update" to "Không tải được bản cập nhật",
        "Couldn't save the update" to "Không lưu được bản cập nhật",
        "Android couldn't install the update: %s" to "Android không thể cài đặt bản cập nhật: %s",
        "Android couldn't install the update" to "Android không thể cài đặt bản cập nhật",
        "The update didn't download properly. Try again." to
            "Bản cập nhật chưa tải xuống đúng cách. Hãy thử lại.",
        // ---- SSH client errors ----
        "Couldn't find %s" to "Không tìm thấy %s",
        "%s didn't answer" to "%s không phản hồi",
        "%s didn't accept this phone's key. Add it in Settings → Copy this phone's key." to
            "%s không chấp nhận khóa của điện thoại này. Hãy thêm trong Cài đặt → Sao chép khóa của điện thoại này.",
        "%s isn't the machine it was before (its key changed)" to
            "%s không còn là máy như trước (khóa của nó đã thay đổi)",
        "Couldn't reach %s" to "Không kết nối được %s",
        "Ember Desktop on your PC needs updating to browse files." to
            "Ember Desktop trên PC của bạn cần cập nhật để duyệt tệp.",
        "Error %d" to "Lỗi %d",
        "That computer's Ember needs updating to rename files" to
            "Ember trên máy tính đó cần cập nhật để đổi tên tệp",
        "Couldn't read that file" to "Không đọc được tệp đó",
        "That file is too big to send (45 MB at most)" to
            "Tệp đó quá lớn để gửi (tối đa 45 MB)",
        // ---- Filters ----
        "All" to "Tất cả",
        "Folders" to "Thư mục",
        "Pictures" to "Hình ảnh",
        "Videos" to "Video",
        "Music" to "Nhạc",
        "Documents" to "Tài liệu",
        "Archives" to "Tệp nén",
        "Other" to "Khác",
        // ---- Media player / export ----
        "Couldn't save it" to "Không lưu được",
        "Downloads" to "Tải xuống",
        // ---- Ember Box ----
        "Pair Ember with your PC first" to "Hãy ghép nối Ember với PC của bạn trước",
        "your PC" to "PC của bạn",
        "Sign in to your Ember account in Ember to use Ember Box" to
            "Đăng nhập tài khoản Ember trong Ember để dùng Ember Box",
        "Ember Box comes with a paid Ember account" to
            "Ember Box đi kèm tài khoản Ember trả phí",
        "Couldn't reach Ember Box" to "Không kết nối được Ember Box",
        // ---- Open / download results ----
        "Couldn't show that picture" to "Không hiển thị được ảnh đó",
        "No app on this phone opens %s. Download it instead." to
            "Không có ứng dụng nào trên điện thoại này mở được %s. Hãy tải xuống.",
        "Couldn't open it" to "Không mở được",
        "Saved %s to %s" to "Đã lưu %s vào %s",
        "Couldn't download it" to "Không tải xuống được",
        // ---- Send / transfer ----
        "Sending to %s…" to "Đang gửi đến %s…",
        "Saved %s in %s" to "Đã lưu %s trong %s",
        "Couldn't send it" to "Không gửi được",
        "Only on your computers for now" to "Hiện chỉ có trên máy tính của bạn",
        "That didn't work" to "Không thành công",
        // ---- Delete ----
        "Ember Box can't delete files yet" to "Ember Box chưa xóa được tệp",
        "Moved %s to the Recycle Bin" to "Đã chuyển %s vào Thùng rác",
        "Moved %d files to the Recycle Bin" to "Đã chuyển %d tệp vào Thùng rác",
        "Deleted %s" to "Đã xóa %s",
        "Deleted %d files" to "Đã xóa %d tệp",
        "Some files couldn't be deleted" to "Không xóa được một số tệp",
        "%d selected" to "Đã chọn %d",
        "Delete" to "Xóa",
        "Close search" to "Đóng tìm kiếm",
        "Search this folder" to "Tìm trong thư mục này",
        "Clear" to "Xóa",
        "Up a folder" to "Lên một thư mục",
        "Upload" to "Tải lên",
        // ---- Sort ----
        "Sort" to "Sắp xếp",
        "Date modified" to "Ngày sửa đổi",
        "Type" to "Loại",
        "Size" to "Kích thước",
        "Ascending" to "Tăng dần",
        "Descending" to "Giảm dần",
        "List" to "Danh sách",
        "Grid" to "Lưới",
        "Look again" to "Tìm lại",
        "Settings" to "Cài đặt",
        // ---- Empty states ----
        "Ember Files uses the same link to your PC as Ember. Pair once in Ember and come back, or add an SSH machine in Settings." to
            "Ember Files dùng chung kết nối đến PC của bạn với Ember. Hãy ghép nối một lần trong Ember rồi quay lại, hoặc thêm máy SSH trong Cài đặt.",
        "Ember isn't installed on this phone" to "Ember chưa được cài trên điện thoại này",
        "Open Ember" to "Mở Ember",
        "Nothing here matches" to "Không có kết quả phù hợp",
        "This folder is empty" to "Thư mục này trống",
        // ---- Row dialogs ----
        "Rename" to "Đổi tên",
        "Renamed to %s" to "Đã đổi tên thành %s",
        "Delete %s?" to "Xóa %s?",
        "Delete %d files?" to "Xóa %d tệp?",
        "It goes to the Recycle Bin on that computer, where you can get it back." to
            "Tệp sẽ vào Thùng rác trên máy tính đó, bạn có thể khôi phục.",
        "They go to the Recycle Bin on that computer, where you can get them back." to
            "Các tệp sẽ vào Thùng rác trên máy tính đó, bạn có thể khôi phục.",
        "This can't be undone." to "Không thể hoàn tác thao tác này.",
        "Back" to "Quay lại",
        "Download" to "Tải xuống",
        "Share" to "Chia sẻ",
        "More" to "Thêm",
        "Copy path" to "Sao chép đường dẫn",
        "Path copied" to "Đã sao chép đường dẫn",
        "Close" to "Đóng",
        "Menu" to "Menu",
        // ---- Ember Media: section titles & navigation ----
        "Step by step" to "Từng bước",
        "Assets" to "Tài nguyên",
        "Recent jobs" to "Tác vụ gần đây",
        "Gen Image" to "Tạo ảnh",
        "Gen Video" to "Tạo video",
        "Queue %d" to "Hàng đợi %d",
        "Queue" to "Hàng đợi",
        "Machines" to "Máy",
        "Refresh workflows and models" to "Làm mới workflow và model",
        // ---- Ember Media: machine rows ----
        "No machine yet" to "Chưa có máy nào",
        "Add your GPU machine" to "Thêm máy GPU của bạn",
        "Looking for tools…" to "Đang tìm công cụ…",
        "%d tools" to "%d công cụ",
        "Not reachable" to "Không kết nối được",
        // How a machine is being reached.
        "Through Ember" to "Qua Ember",
        "Home Wi-Fi" to "Wi-Fi nhà",
        "Not scanned yet" to "Chưa quét",
        // ---- Ember Media: bottom nav ----
        "Home" to "Trang chủ",
        "Tools" to "Công cụ",
        "Setup" to "Thiết lập",
        // ---- Ember Media: tool status ----
        "Nothing running" to "Không có gì đang chạy",
        "%s live" to "%s đang chạy",
        "Manage" to "Quản lý",
        // ---- Ember Media: setup ----
        "The PC, workstation or rented GPU your AI tools run on. At home, Ember Media finds it on your Wi-Fi by itself." to
            "PC, máy trạm hoặc GPU thuê nơi các công cụ AI của bạn chạy. Ở nhà, Ember Media tự tìm thấy nó trên Wi-Fi của bạn.",
        "Find my machine" to "Tìm máy của tôi",
        "Find its tools" to "Tìm công cụ của máy",
        "Found: %s" to "Đã tìm thấy: %s",
        "Ember Media looks for ComfyUI, Forge, Fish Speech, Whisper and the rest." to
            "Ember Media tìm ComfyUI, Forge, Fish Speech, Whisper và các công cụ khác.",
        "Check again" to "Kiểm tra lại",
        // ---- Ember Media: Home cards ----
        "Make your first image" to "Tạo ảnh đầu tiên",
        "Pick one of your ComfyUI workflows, write a prompt and go." to
            "Chọn một workflow ComfyUI, viết prompt và bắt đầu.",
        "Needs ComfyUI running on your machine." to
            "Cần ComfyUI đang chạy trên máy của bạn.",
        "Make a video" to "Tạo video",
        "Your video workflows (Wan, LTX, Hunyuan…) show up under Gen Video." to
            "Các workflow video của bạn (Wan, LTX, Hunyuan…) hiện trong Tạo video.",
        // ---- Ember Media: add a ComfyUI on a second port ----
        "Starting a second ComfyUI on %s…" to "Đang khởi động ComfyUI thứ hai trên %s…",
        "It takes a minute or two to load." to "Sẽ mất một hai phút để tải.",
        "%s has %d GB of memory" to "%s có %d GB bộ nhớ",
        "That's enough to run two ComfyUIs side by side, so two jobs are made at the same time. Start a second one?" to
            "Đủ để chạy song song hai ComfyUI, nên hai tác vụ được tạo cùng lúc. Khởi động cái thứ hai?",
        "Start a second ComfyUI" to "Khởi động ComfyUI thứ hai",
        "The second ComfyUI is running on port %d." to "ComfyUI thứ hai đang chạy trên cổng %d.",
        "Not now" to "Để sau",
        // ---- Ember Media: discovery ----
        "On your Wi-Fi" to "Trên Wi-Fi của bạn",
        "port %d" to "cổng %d",
        "Everything on your Wi-Fi is added already." to
            "Mọi thứ trên Wi-Fi của bạn đã được thêm.",
        "Nothing found on this Wi-Fi. Is the machine on, with ComfyUI running, and on the same Wi-Fi as this phone?" to
            "Không tìm thấy gì trên Wi-Fi này. Máy có đang bật, ComfyUI đang chạy và cùng Wi-Fi với điện thoại này không?",
        "Add the PC, workstation or rented GPU your AI tools run on." to
            "Thêm PC, máy trạm hoặc GPU thuê nơi các công cụ AI của bạn chạy.",
        // ---- Ember Media: dialogs and menus ----
        "Looking on your Wi-Fi…" to "Đang tìm trên Wi-Fi của bạn…",
        "Find machines on my Wi-Fi" to "Tìm máy trên Wi-Fi của tôi",
        "Remove %s?" to "Xóa %s?",
        "Remove" to "Xóa",
        "away from home" to "xa nhà",
        "home Wi-Fi" to "Wi-Fi nhà",
        "Refresh" to "Làm mới",
        "Edit" to "Sửa",
        "Memory %s of %s GB used, %s GB free" to "Bộ nhớ đã dùng %s / %s GB, còn trống %s GB",
        "VRAM %s of %s GB used" to "VRAM đã dùng %s / %s GB",
        "GPU shares this memory" to "GPU dùng chung bộ nhớ này",
        "GPU %d%% busy" to "GPU bận %d%%",
        "Starting ComfyUI on %d… it takes a minute or two." to
            "Đang khởi động ComfyUI trên %d… sẽ mất một hai phút.",
        "ComfyUI found" to "Đã tìm thấy ComfyUI",
        "It's installed but not running. Start it on 8188?" to
            "Đã cài nhưng chưa chạy. Khởi động trên 8188?",
        "Start ComfyUI" to "Khởi động ComfyUI",
        "ComfyUI is running on %d." to "ComfyUI đang chạy trên %d.",
        "No AI media apps running on %s." to "Không có ứng dụng media AI nào đang chạy trên %s.",
        // ---- Ember Media: edit machine ----
        "Edit machine" to "Sửa máy",
        "My PC" to "PC của tôi",
        "For a PC with Ember Desktop, or a server with the Ember CLI. At home it connects over your Wi-Fi; away, through Ember." to
            "Cho PC có Ember Desktop, hoặc máy chủ có Ember CLI. Ở nhà kết nối qua Wi-Fi; khi ra ngoài, qua Ember.",
        "Ember account email" to "Email tài khoản Ember",
        "Password" to "Mật khẩu",
        "Signing in…" to "Đang đăng nhập…",
        "Sign in" to "Đăng nhập",
        "Signed in. Tap Connect." to "Đã đăng nhập. Nhấn Kết nối.",
        "Or type its Ember code" to "Hoặc nhập mã Ember của máy",
        "Tailscale needs to be on, on both this phone and the machine." to
            "Tailscale cần được bật trên cả điện thoại này và máy đó.",
        "Tailscale name or address" to "Tên hoặc địa chỉ Tailscale",
        "Type the Ember code from Ember Desktop, or sign in with your Ember account." to
            "Nhập mã Ember từ Ember Desktop, hoặc đăng nhập bằng tài khoản Ember.",
        "Give the machine a name and an address." to "Đặt tên và địa chỉ cho máy.",
        "Connect" to "Kết nối",
        "Couldn't reach %s." to "Không kết nối được %s.",
        "Connect to your home Wi-Fi to find the machines on it." to
            "Kết nối Wi-Fi nhà để tìm các máy trên đó.",
        "PC with Ember Desktop" to "PC có Ember Desktop",
        "AI machine at %s" to "Máy AI tại %s",
        "Couldn't reach %s. Is it on, with Ember open?" to
            "Không kết nối được %s. Máy có đang bật và mở Ember không?",
        "%s isn't online. Open Ember on it." to "%s không trực tuyến. Hãy mở Ember trên máy đó.",
        "%s's Ember is too old for Ember Media. Update it." to
            "Ember trên %s quá cũ cho Ember Media. Hãy cập nhật.",
        "%s said no (%d)." to "%s đã từ chối (%d).",
        "That machine has no SSH details." to "Máy đó không có thông tin SSH.",
        "Nothing on port %d" to "Không có gì trên cổng %d",
        "Folders open on machines linked through Ember." to
            "Các thư mục mở trên máy được liên kết qua Ember.",
        "Couldn't sign in." to "Không đăng nhập được.",
        "This account has no PC linked yet. Sign in to the same account in Ember Desktop on your PC." to
            "Tài khoản này chưa liên kết PC nào. Hãy đăng nhập cùng tài khoản trong Ember Desktop trên PC của bạn.",
        "It said %d: %s" to "Phản hồi %d: %s",
        "It said %d" to "Phản hồi %d",
        // ---- Ember Media: generate ----
        "Nothing found on %s. Is it on, and are the tools running?" to
            "Không tìm thấy gì trên %s. Máy có đang bật và các công cụ có đang chạy không?",
        "ComfyUI didn't take the job." to "ComfyUI không nhận tác vụ.",
        "Cancelled" to "Đã hủy",
        "ComfyUI hasn't made anything yet, or this ComfyUI can't list its files." to
            "ComfyUI chưa tạo gì, hoặc ComfyUI này không liệt kê được tệp.",
        "Ember Media needs SSH to this machine to start ComfyUI there." to
            "Ember Media cần SSH đến máy này để khởi động ComfyUI ở đó.",
        "Couldn't find how ComfyUI is started on this machine." to
            "Không tìm được cách ComfyUI được khởi động trên máy này.",
        "No free port for another ComfyUI." to "Không còn cổng trống cho ComfyUI khác.",
        "The second ComfyUI hasn't come up on port %d yet. Its log is /tmp/comfy%d.log on the machine." to
            "ComfyUI thứ hai chưa chạy trên cổng %d. Nhật ký ở /tmp/comfy%d.log trên máy đó.",
        "Something went wrong in ComfyUI." to "Đã xảy ra lỗi trong ComfyUI.",
        "Stopped." to "Đã dừng.",
        "Lost touch with ComfyUI. It may still finish there." to
            "Mất kết nối với ComfyUI. Có thể nó vẫn hoàn tất ở đó.",
        "Couldn't fetch what it made." to "Không lấy được kết quả.",
        "%s finished" to "%s đã xong",
        "1 result ready" to "1 kết quả đã sẵn sàng",
        "%d results ready" to "%d kết quả đã sẵn sàng",
        "It didn't work." to "Không thành công.",
        "It finished, but made nothing to keep. Does the workflow end in a Save or Preview node?" to
            "Đã xong nhưng không có gì để lưu. Workflow có kết thúc bằng node Save hoặc Preview không?",
        // ---- Ember Media: queue ----
        "Finished jobs" to "Tác vụ đã xong",
        // ---- Ember Media: browser ----
        "Update Ember on that machine to open its folders." to
            "Cập nhật Ember trên máy đó để mở thư mục.",
        "Update Ember on that machine to delete files from here." to
            "Cập nhật Ember trên máy đó để xóa tệp từ đây.",
        "ComfyUI doesn't have %s." to "ComfyUI không có %s.",
        "ComfyUI doesn't have the picture %s." to "ComfyUI không có ảnh %s.",
        "The latest generations on %s, newest first" to
            "Kết quả mới nhất trên %s, mới nhất trước",
        "this machine" to "máy này",
        "Add one under Machines." to "Thêm máy trong mục Máy.",
        "Looking…" to "Đang tìm…",
        "Couldn't reach ComfyUI" to "Không kết nối được ComfyUI",
        "Try again" to "Thử lại",
        "Nothing yet" to "Chưa có gì",
        "Generations on this machine show here once ComfyUI has made them." to
            "Kết quả trên máy này sẽ hiện ở đây khi ComfyUI tạo xong.",
        "(no prompt)" to "(không có prompt)",
        "Failed" to "Thất bại",
        "%d pictures" to "%d ảnh",
        "Opening…" to "Đang mở…",
        // ---- Ember Media: relative times ----
        "just now" to "vừa xong",
        "%d min ago" to "%d phút trước",
        "%d h ago" to "%d giờ trước",
        "%d days ago" to "%d ngày trước",
        // ---- Ember Media: generate screen ----
        "Add your GPU machine first" to "Hãy thêm máy GPU của bạn trước",
        "Ember Media runs on your own hardware: a PC, a workstation, or a rented GPU." to
            "Ember Media chạy trên phần cứng của bạn: PC, máy trạm hoặc GPU thuê.",
        "Looking at %s…" to "Đang xem %s…",
        "Finding the tools it runs." to "Đang tìm các công cụ máy chạy.",
        "No ComfyUI on %s" to "Không có ComfyUI trên %s",
        "Can't reach %s" to "Không kết nối được %s",
        "ComfyUI isn't running there. Start it, then try again." to
            "ComfyUI không chạy ở đó. Hãy khởi động rồi thử lại.",
        "Is it on, and connected?" to "Máy có đang bật và đã kết nối không?",
        "Reading your workflows…" to "Đang đọc workflow của bạn…",
        "From ComfyUI on %s." to "Từ ComfyUI trên %s.",
        "Couldn't read ComfyUI" to "Không đọc được ComfyUI",
        // ---- Ember Media: empty workflow states ----
        "No image workflows yet" to "Chưa có workflow ảnh",
        "No video workflows yet" to "Chưa có workflow video",
        "Save an image workflow in ComfyUI on %s and it shows up here." to
            "Lưu một workflow ảnh trong ComfyUI trên %s và nó sẽ hiện ở đây.",
        "Save a video workflow in ComfyUI on %s and it shows up here." to
            "Lưu một workflow video trong ComfyUI trên %s và nó sẽ hiện ở đây.",
        // ---- Ember Media: workflow controls ----
        "Model" to "Model",
        "Choose a model" to "Chọn model",
        "Workflow" to "Workflow",
        "Prompt" to "Prompt",
        "Width" to "Rộng",
        "Height" to "Cao",
        "Length (frames)" to "Độ dài (khung hình)",
        "Steps" to "Số bước",
        "Guidance" to "Hướng dẫn",
        "Seed" to "Seed",
        "New seed each time" to "Seed mới mỗi lần",
        "▾ More settings" to "▾ Cài đặt khác",
        "▸ More settings" to "▸ Cài đặt khác",
        "Negative prompt" to "Prompt phủ định",
        // ---- Ember Media: generate actions ----
        "Generate image" to "Tạo ảnh",
        "Generate video" to "Tạo video",
        "%s · not on this computer" to "%s · không có trên máy tính này",
        "Describe what you want" to "Mô tả điều bạn muốn",
        "Sending the picture to %s…" to "Đang gửi ảnh đến %s…",
        "Picture to start from" to "Ảnh bắt đầu",
        "Change picture" to "Đổi ảnh",
        "Choose a picture" to "Chọn ảnh",
        // ---- Ember Media: generate states ----
        "Waiting" to "Đang chờ",
        "Step %d of %d" to "Bước %d / %d",
        "Running" to "Đang chạy",
        "Done" to "Xong",
        "%d results" to "%d kết quả",
        "Didn't work" to "Không thành công",
        "Your image shows up here" to "Ảnh của bạn sẽ hiện ở đây",
        "Your video shows up here" to "Video của bạn sẽ hiện ở đây",
        "Making it…" to "Đang tạo…",
        "Waiting for its turn…" to "Đang chờ đến lượt…",
        "What you make shows here while it's being made." to
            "Những gì bạn tạo sẽ hiện ở đây trong lúc tạo.",
        "Making now" to "Đang tạo",
        "Waiting · %d in line" to "Đang chờ · %d trong hàng",
        "Clear finished" to "Xóa mục đã xong",
        "Latest" to "Mới nhất",
        // ---- Ember Media: saving ----
        "Downloads wouldn't take it." to "Tải xuống không nhận tệp.",
        "Saved in Downloads › Ember Media." to "Đã lưu trong Tải xuống › Ember Media.",
        "Couldn't save it." to "Không lưu được.",
        // ---- Ember Media: asset browser (phone tab) ----
        "This phone" to "Điện thoại này",
        "Images" to "Hình ảnh",
        "Nothing here yet" to "Chưa có gì ở đây",
        "Everything you make is kept here, with the prompt and settings it came from." to
            "Mọi thứ bạn tạo được lưu ở đây, kèm prompt và cài đặt đã dùng.",
        // ---- Ember Media: asset browser (server tab) ----
        "Start" to "Bắt đầu",
        "Up" to "Lên",
        "Nothing here." to "Không có gì.",
        "No ComfyUI found on this machine." to "Không tìm thấy ComfyUI trên máy này.",
        "Reading what ComfyUI has made." to "Đang đọc những gì ComfyUI đã tạo.",
        "Couldn't read %s" to "Không đọc được %s",
        "%d files from ComfyUI on %s, newest first · " to
            "%d tệp từ ComfyUI trên %s, mới nhất trước · ",
        "Video" to "Video",
        // ---- Ember Media: asset detail ----
        "Loading…" to "Đang tải…",
        "ComfyUI on %s" to "ComfyUI trên %s",
        "Make again" to "Tạo lại",
        "Delete this?" to "Xóa mục này?",
        "Deleted. It's in the Trash on %s." to "Đã xóa. Nó nằm trong Thùng rác trên %s.",
        // ---- Ember Media: ComfyUI preset pack ----
        "Quick image" to "Ảnh nhanh",
        "This isn't a ComfyUI workflow." to "Đây không phải workflow ComfyUI.",
        // ---- Games tiles ----
        "Chess" to "Cờ vua",
        "Against any of your AI agents" to "Đấu với bất kỳ agent AI nào của bạn",
        "Poker" to "Poker",
        "Bluff Dice" to "Xúc xắc lừa",
        "20 Questions" to "20 câu hỏi",
        "Texas Hold'em for chips: play your AI agents, or watch them bluff each other" to
            "Texas Hold'em bằng chip: chơi với các tác nhân AI hoặc xem chúng lừa nhau",
        "Bid and bluff with hidden dice: play your AI agents, or watch them play each other" to
            "Đặt cược và lừa bằng xúc xắc ẩn: chơi với các tác nhân AI hoặc xem chúng đấu với nhau",
        "Guess what an AI is thinking of, or watch two AIs play" to
            "Đoán xem AI đang nghĩ gì, hoặc xem hai AI chơi với nhau",
        "The crossword tile game, against any of your AI agents" to
            "Trò chơi ô chữ xếp chữ, đấu với bất kỳ agent AI nào của bạn",
        // ---- Ember Games ----
        // Screen + list.
        "Delete this game?" to "Xóa ván này?",
        "Ember Games · Chess" to "Ember Games · Cờ vua",
        "New game" to "Ván mới",
        "No games yet. Tap New game to play one of your agents." to
            "Chưa có ván nào. Nhấn Ván mới để đấu với một agent của bạn.",
        // Scoreboard.
        "You" to "Bạn",
        "Black" to "Đen",
        "White" to "Trắng",
        "Draws %d" to "Hòa %d",
        "Scoreboard" to "Bảng điểm",
        "no one yet" to "chưa có ai",
        // The opponent picker and the board.
        "Pick an agent" to "Chọn agent",
        "Your move" to "Lượt của bạn",
        "%s to move" to "Lượt của %s",
        "Against %s" to "Đấu với %s",
        "%s vs %s" to "%s vs %s",
        "%d moves" to "%d nước",
        "Share the game" to "Chia sẻ ván cờ",
        "Share the replay" to "Chia sẻ bản phát lại",
        "Share as PGN" to "Chia sẻ dạng PGN",
        // Replay.
        "First move" to "Nước đầu tiên",
        "Previous move" to "Nước trước",
        "Next move" to "Nước tiếp theo",
        "Last move" to "Nước cuối",
        // Board status lines.
        "Promote to" to "Phong cấp thành",
        "Pick who you're playing against." to "Chọn đối thủ của bạn.",
        "Paused." to "Đã tạm dừng.",
        "%s is thinking…" to "%s đang suy nghĩ…",
        "Check. Your move." to "Chiếu. Lượt của bạn.",
        "Your move." to "Lượt của bạn.",
        "Check." to "Chiếu.",
        "%s's move." to "Lượt của %s.",
        // Controls.
        "Resume" to "Tiếp tục",
        "Pause" to "Tạm dừng",
        // Game-end reasons.
        "Tried an illegal move (%d)" to "Đã thử nước đi không hợp lệ (%d)",
        "Draw by the fifty-move rule" to "Hòa theo luật 50 nước",
        "Draw: neither side can checkmate" to "Hòa: không bên nào có thể chiếu hết",
        "Checkmate. Black wins" to "Chiếu hết. Đen thắng",
        "Checkmate. White wins" to "Chiếu hết. Trắng thắng",
        "Stalemate. A draw" to "Hết nước đi. Hòa",
        "Link a computer in Ember first: Ember Games uses the computers Ember is linked to." to
            "Hãy liên kết máy tính trong Ember trước: Ember Games dùng các máy tính đã liên kết với Ember.",
        "couldn't reach it" to "không kết nối được",
        "%s didn't give a legal move after %d tries." to
            "%s không đưa ra nước đi hợp lệ sau %d lần thử.",
        // The opponent picker.
        "Play against" to "Đấu với",
        "Looking for your agents…" to "Đang tìm agent của bạn…",
        "Search Cursor models" to "Tìm model Cursor",
        "Models" to "Model",
        "Speeds" to "Tốc độ",
        "Standard" to "Tiêu chuẩn",
        // ---- Shared wording across the games ----
        "%s didn't give a valid play after %d tries." to
            "%s không đưa ra lượt chơi hợp lệ sau %d lần thử.",
        "You won" to "Bạn thắng",
        "%s won" to "%s thắng",
        "A draw" to "Hòa",
        "Your turn" to "Lượt của bạn",
        "%s to play" to "Lượt của %s",
        "Player 1" to "Người chơi 1",
        // ---- Word Tiles ----
        "Which letter is the blank?" to "Ô trống là chữ gì?",
        "Swap which tiles?" to "Đổi những ô nào?",
        "Swap" to "Đổi",
        "Agent" to "Agent",
        "Getting the word list ready…" to "Đang chuẩn bị danh sách từ…",
        "%s, %d to %d." to "%s, %d - %d.",
        "%s's turn." to "Lượt của %s.",
        "Your turn. Pick a tile, then a square." to "Lượt của bạn. Chọn một ô chữ, rồi chọn một ô trên bàn.",
        "%s: %d points" to "%s: %d điểm",
        "That doesn't work." to "Không được.",
        "%d in the bag" to "%d trong túi",
        "Play" to "Đặt",
        "Recall" to "Thu hồi",
        "Shuffle" to "Xáo trộn",
        "Swap tiles" to "Đổi ô chữ",
        "Pass" to "Bỏ lượt",
        "%s passed" to "%s đã bỏ lượt",
        "%s swapped 1 tile" to "%s đã đổi 1 ô chữ",
        "%s swapped %d tiles" to "%s đã đổi %d ô chữ",
        "Put some tiles on the board first." to "Hãy đặt vài ô chữ lên bàn trước.",
        "Two tiles on one square." to "Hai ô chữ trên một ô.",
        "That square is taken." to "Ô đó đã có chữ.",
        "Tiles must go in one row or one column." to "Các ô chữ phải nằm trên một hàng hoặc một cột.",
        "Tiles must be in one unbroken line." to "Các ô chữ phải nằm trên một đường liền.",
        "The first word must cover the centre star." to "Từ đầu tiên phải phủ ngôi sao ở giữa.",
        "The first word needs at least two letters." to "Từ đầu tiên cần ít nhất hai chữ cái.",
        "Your word must join the tiles already on the board." to
            "Từ của bạn phải nối với các ô chữ đã có trên bàn.",
        "A word needs at least two letters." to "Một từ cần ít nhất hai chữ cái.",
        "%s isn't in the word list." to "%s không có trong danh sách từ.",
        "%s aren't in the word list." to "%s không có trong danh sách từ.",
        // ---- Connection and file errors ----
        "the computer" to "máy tính",
        "Ember isn't allowed in: link it again in Ember." to
            "Ember không được phép truy cập: hãy liên kết lại trong Ember.",
        "%s couldn't find that." to "%s không tìm thấy mục đó.",
        "That's too big to send." to "Quá lớn để gửi.",
        "%s ran into a problem. Try again." to "%s gặp sự cố. Hãy thử lại.",
        "Something went wrong." to "Đã xảy ra lỗi.",
        "That's too big for this phone to open." to "Quá lớn để mở trên điện thoại này.",
        "Couldn't reach %s. Is it on?" to "Không thể kết nối tới %s. Máy có đang bật không?",
        "No internet connection." to "Không có kết nối internet.",
        "Couldn't make a safe connection to %s." to "Không thể tạo kết nối an toàn tới %s.",
        "Ember isn't allowed to open that file." to "Ember không được phép mở tệp đó.",
        "That file isn't there any more." to "Tệp đó không còn nữa.",
        "The connection to %s dropped. Try again." to "Kết nối tới %s đã bị ngắt. Hãy thử lại.",
        "%s sent an answer Ember couldn't read." to "%s đã gửi câu trả lời mà Ember không đọc được.",
        // ---- Prop Split ----
        "Prop Split" to "Tách vật phẩm",
        "Pick a picture that holds several separate items, like a character sheet. Each one is saved as its own PNG." to "Chọn một ảnh có nhiều vật phẩm riêng biệt, như bảng nhân vật. Mỗi vật phẩm được lưu thành một tệp PNG riêng.",
        "Finding the items…" to "Đang tìm vật phẩm…",
        "%d found" to "Tìm thấy %d",
        "%d found, %d expected" to "Tìm thấy %d, dự kiến %d",
        "The expected count is only a hint: nothing is cut through a solid shape." to "Số lượng dự kiến chỉ là gợi ý: không bao giờ cắt xuyên qua một hình đặc.",
        "Nothing found in this picture." to "Không tìm thấy gì trong ảnh này.",
        "Expected images" to "Số ảnh dự kiến",
        "Optional" to "Không bắt buộc",
        "Padding (px)" to "Khoảng đệm (px)",
        "Loose-parts gap (%)" to "Khoảng cách phần rời (%)",
        "Re-detect" to "Phát hiện lại",
        "Save all" to "Lưu tất cả",
        "Share all" to "Chia sẻ tất cả",
        "Saving…" to "Đang lưu…",
        "Saved %d pictures in Pictures › Ember Media." to "Đã lưu %d ảnh vào Ảnh › Ember Media.",
        "Couldn't read that picture." to "Không đọc được ảnh đó.",
        "Original resolution" to "Độ phân giải gốc",
        "Transparency preserved" to "Giữ nguyên độ trong suốt",
        "Separate PNG files" to "Các tệp PNG riêng",
        "Processed on your phone" to "Xử lý trên điện thoại của bạn",
        // ---- Play a friend ----
        "Play a friend" to "Chơi với bạn bè",
        "Your friend's Ember email" to "Email Ember của bạn bè",
        "Invite" to "Mời",
        "%s invited you to chess" to "%s mời bạn chơi cờ vua",
        "Waiting for %s to join" to "Đang chờ %s tham gia",
        "Declined" to "Đã từ chối",
        "Accept" to "Chấp nhận",
        "Decline" to "Từ chối",
        "Resign" to "Đầu hàng",
        "Resign this game?" to "Đầu hàng ván này?",
        "Sign in to your Ember account in Ember to play with a friend." to
            "Đăng nhập tài khoản Ember trong Ember để chơi với bạn bè.",
        "Ember's server didn't answer." to "Máy chủ Ember không phản hồi.",
        "That game can't be played with a friend yet." to "Trò này chưa chơi được với bạn bè.",
        "That isn't an email address." to "Đây không phải địa chỉ email.",
        "Pick a friend's email, not your own." to "Hãy nhập email của bạn bè, không phải của bạn.",
        "Finish or delete some games first." to "Hãy kết thúc hoặc xóa bớt vài ván trước.",
        "That game isn't there any more." to "Ván đó không còn nữa.",
        "Your friend hasn't joined yet." to "Bạn của bạn chưa tham gia.",
        "This game is over." to "Ván này đã kết thúc.",
        "It's not your move." to "Chưa đến lượt bạn.",
        "That move can't be sent." to "Không gửi được nước đi đó.",
        "That invite isn't there any more." to "Lời mời đó không còn nữa.",
        "Sign in to your Ember account in Ember first." to "Hãy đăng nhập tài khoản Ember trong Ember trước.",
        "White wins: Black resigned" to "Trắng thắng: Đen đầu hàng",
        "Black wins: White resigned" to "Đen thắng: Trắng đầu hàng",
        "An experimental AI by Ember." to "Một AI thử nghiệm của Ember."
    )

}
