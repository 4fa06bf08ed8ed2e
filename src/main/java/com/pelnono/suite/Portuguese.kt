/*
 * Builds one fixed English-to-Portuguese table and exposes it read-only as words, with no methods
 * and no other state. Data moves one way: each put in the builder adds an English key and its
 * Portuguese value, and other code reads the finished map by the English text. A Map lookup
 * compares whole strings, so a key matches only when its case, punctuation, ellipsis characters
 * and spacing are identical. Placeholders such as %s and %d appear in each value in the same count
 * and order as in its key, so the same arguments fill either text.
 */
package com.pelnono.suite

/** Portuguese translations of the app's texts, keyed by the English text. */
object Portuguese {

    /**
     * buildMap fills a mutable map inside the lambda and returns a read-only Map, and the declared
     * type Map<String, String> offers callers no put or remove. As a val of an object, it is built
     * once, when the object is first initialized, and every later reader shares that one instance.
     * The standard buildMap keeps insertion order, so iterating words yields entries in the order
     * of the puts below. If the same key were put twice, the later value would silently replace
     * the earlier one.
     */
    val words: Map<String, String> = buildMap {
        // A key is the complete English text, not an identifier. "Computer" here and "the
        // computer" further down are separate entries, because the comparison is case-sensitive
        // and covers the whole string.
        put("Computer", "Computador")

        // Semicolons let several puts share one line. The grouping has no effect on the map, and
        // each put still adds its own entry in order.
        put("Search", "Pesquisar"); put("Update", "Atualizar")
        put("SSH machines", "Máquinas SSH"); put("Forget", "Esquecer")
        put("No machines yet", "Nenhuma máquina ainda")
        put("Add a machine", "Adicionar uma máquina")
        // The apostrophe in "phone's" is part of the key. The English text being looked up must
        // use the same apostrophe character for this entry to match.
        put("Copy this phone's key", "Copiar a chave deste celular")
        // This pair wraps onto a continuation line. The first argument is still the key and the
        // second the value, and the wrapping changes nothing.
        put("Update Ember on this phone to use SSH machines here",
            "Atualize o Ember neste celular para usar máquinas SSH aqui")
        put("Update Ember on this phone to add machines here",
            "Atualize o Ember neste celular para adicionar máquinas aqui")
        put("Copied", "Copiado")
        // Short labels are grouped three to a line. Each one still becomes its own key, inserted
        // left to right.
        put("Name", "Nome"); put("User", "Usuário"); put("Address", "Endereço")
        put("Port", "Porta"); put("Add", "Adicionar"); put("Cancel", "Cancelar")
        // "Your PC" here and "your PC" among the pairing messages are distinct keys that differ
        // only in the capital letter. Each value carries the matching capitalization in
        // Portuguese.
        put("Your PC", "Seu PC")

        // Both texts hold two %s placeholders in the same order, so the arguments for the English
        // pattern fill the Portuguese one in the same positions. With "A" and "B", "Getting A B"
        // becomes "Baixando A B".
        put("Getting %s %s", "Baixando %s %s")
        // The trailing "…" is a single ellipsis character, not three periods, in both key and
        // value. A key typed with three periods would not match this entry.
        put("Checking for updates…", "Procurando atualizações…")
        put("This version of %s is already installed", "Esta versão do %s já está instalada")

        put("Appearance", "Aparência")
        put("Light", "Claro"); put("Dim", "Esmaecido"); put("Dark", "Escuro")
        put("Same as phone", "Igual ao celular")
        put("Version %s is out", "A versão %s já saiu")
        put("Up to date", "Atualizado")
        put("Download update", "Baixar atualização")

        // This key and the next differ only by the "(error %d)" suffix. They are separate entries:
        // one takes an integer argument for %d and the other takes no argument.
        put("Couldn't download the update (error %d)", "Não foi possível baixar a atualização (erro %d)")
        put("Couldn't download the update", "Não foi possível baixar a atualização")
        put("Couldn't save the update", "Não foi possível salvar a atualização")
        // This follows the same pattern as the download errors: the %s form takes one string
        // argument, and the bare form on the next line takes none.
        put("Android couldn't install the update: %s", "O Android não conseguiu instalar a atualização: %s")
        put("Android couldn't install the update", "O Android não conseguiu instalar a atualização")
        put("The update didn't download properly. Try again.", "A atualização não foi baixada corretamente. Tente de novo.")

        put("Couldn't find %s", "Não foi possível encontrar %s")
        put("%s didn't answer", "%s não respondeu")
        // The → arrow and the quoted label are part of the text. The Portuguese reuses the value
        // given earlier for the "Copy this phone's key" entry, so the two stay consistent only if
        // both are edited together.
        put("%s didn't accept this phone's key. Add it in Settings → Copy this phone's key.", "%s não aceitou a chave deste celular. Adicione-a em Configurações → Copiar a chave deste celular.")
        put("%s isn't the machine it was before (its key changed)", "%s não é a mesma máquina de antes (a chave mudou)")
        put("Couldn't reach %s", "Não foi possível acessar %s")
        put("Ember Desktop on your PC needs updating to browse files.", "O Ember Desktop no seu PC precisa ser atualizado para navegar pelos arquivos.")
        // The single %d is kept in the value. Under java.util.Formatter rules, a %d conversion
        // accepts only integer arguments.
        put("Error %d", "Erro %d")
        put("That computer's Ember needs updating to rename files", "O Ember desse computador precisa ser atualizado para renomear arquivos")
        put("Couldn't read that file", "Não foi possível ler esse arquivo")
        // The size in this text is literal, not a placeholder, and it receives no argument.
        // Changing it means editing both the key and the value.
        put("That file is too big to send (45 MB at most)", "Esse arquivo é grande demais para enviar (máximo de 45 MB)")
        // These are category labels. "Pictures" here and "Images" in the phone-library entries are
        // separate keys that share the Portuguese value "Imagens".
        put("All", "Tudo"); put("Folders", "Pastas"); put("Pictures", "Imagens")
        put("Videos", "Vídeos"); put("Music", "Música")
        put("Documents", "Documentos"); put("Archives", "Compactados"); put("Other", "Outros")
        put("Couldn't save it", "Não foi possível salvar")
        // "Downloads" maps to identical text. It is still an entry, so a lookup returns that same
        // word as the value.
        put("Downloads", "Downloads")

        put("Pair Ember with your PC first", "Primeiro pareie o Ember com seu PC")
        put("your PC", "seu PC")
        put("Sign in to your Ember account in Ember to use Ember Box", "Entre na sua conta Ember no Ember para usar o Ember Box")
        put("Ember Box comes with a paid Ember account", "O Ember Box vem com uma conta Ember paga")
        put("Couldn't reach Ember Box", "Não foi possível acessar o Ember Box")
        put("Couldn't show that picture", "Não foi possível mostrar essa imagem")
        // The Portuguese ending is worded differently from a literal rendering. It keeps the
        // single %s, which is the part that must correspond.
        put("No app on this phone opens %s. Download it instead.", "Nenhum app deste celular abre %s. Baixe o arquivo.")
        put("Couldn't open it", "Não foi possível abrir")
        // "Saved %s to %s" here and "Saved %s in %s" a few entries down are different keys that
        // map to the same value, "%s salvo em %s". Both keep the first %s before the second, so
        // the arguments "a.txt" and "Downloads" give "a.txt salvo em Downloads" for either key.
        put("Saved %s to %s", "%s salvo em %s")
        put("Couldn't download it", "Não foi possível baixar")
        put("Sending to %s…", "Enviando para %s…")
        put("Saved %s in %s", "%s salvo em %s")
        put("Couldn't send it", "Não foi possível enviar")
        put("Only on your computers for now", "Por enquanto, só nos seus computadores")
        put("That didn't work", "Não funcionou")
        put("Ember Box can't delete files yet", "O Ember Box ainda não pode excluir arquivos")
        // Singular (%s) and plural (%d) forms are stored as separate keys. The map only holds
        // both; nothing here chooses between them.
        put("Moved %s to the Recycle Bin", "%s movido para a Lixeira")
        put("Moved %d files to the Recycle Bin", "%d arquivos movidos para a Lixeira")
        put("Deleted %s", "%s excluído")
        put("Deleted %d files", "%d arquivos excluídos")
        put("Some files couldn't be deleted", "Alguns arquivos não puderam ser excluídos")

        // The %d count is filled with a number: 3 gives "3 selecionados".
        put("%d selected", "%d selecionados")
        put("Delete", "Excluir"); put("Close search", "Fechar busca")
        put("Search this folder", "Buscar nesta pasta"); put("Clear", "Limpar")
        put("Up a folder", "Pasta acima"); put("Upload", "Enviar")
        put("Sort", "Ordenar"); put("Date modified", "Data de modificação")
        put("Type", "Tipo"); put("Size", "Tamanho")
        put("Ascending", "Crescente"); put("Descending", "Decrescente")
        put("List", "Lista"); put("Grid", "Grade")
        put("Look again", "Procurar de novo")
        put("Settings", "Configurações")
        put("Ember Files uses the same link to your PC as Ember. Pair once in Ember and come back, or add an SSH machine in Settings.", "O Ember Files usa a mesma conexão com seu PC que o Ember. Pareie uma vez no Ember e volte, ou adicione uma máquina SSH em Configurações.")
        put("Ember isn't installed on this phone", "O Ember não está instalado neste celular")
        put("Open Ember", "Abrir o Ember")

        put("Nothing here matches", "Nada corresponde aqui")
        put("This folder is empty", "Esta pasta está vazia")
        put("Rename", "Renomear")
        put("Renamed to %s", "Renomeado para %s")
        // Two puts share this line. "Delete %s?" takes a name and "Delete %d files?" takes a
        // count, and each value keeps its question mark.
        put("Delete %s?", "Excluir %s?"); put("Delete %d files?", "Excluir %d arquivos?")
        // This sentence and the next form a singular and plural pair. Their Portuguese pronoun
        // endings, -lo and -los, follow the same split.
        put("It goes to the Recycle Bin on that computer, where you can get it back.", "Vai para a Lixeira desse computador, onde você pode recuperá-lo.")
        put("They go to the Recycle Bin on that computer, where you can get them back.", "Vão para a Lixeira desse computador, onde você pode recuperá-los.")
        put("This can't be undone.", "Isso não pode ser desfeito.")

        put("Back", "Voltar")
        put("Download", "Baixar")
        put("Share", "Compartilhar")
        put("More", "Mais")
        put("Copy path", "Copiar caminho")
        put("Path copied", "Caminho copiado")
        put("Close", "Fechar")
        put("Menu", "Menu")
        put("Step by step", "Passo a passo")
        put("Assets", "Recursos")
        put("Recent jobs", "Trabalhos recentes")

        // "Gen Image" and "Generate image" are separate keys that share the value "Gerar imagem".
        // The same is true of the video pair.
        put("Gen Image", "Gerar imagem")
        put("Gen Video", "Gerar vídeo")
        // Both "Queue %d" and the plain "Queue" are present, so the label has a value with or
        // without a count.
        put("Queue %d", "Fila %d"); put("Queue", "Fila")
        put("Machines", "Máquinas")
        put("Refresh workflows and models", "Atualizar workflows e modelos")
        put("No machine yet", "Nenhuma máquina ainda")
        put("Add your GPU machine", "Adicione sua máquina com GPU"); put("Looking for tools…", "Procurando ferramentas…")

        put("%d tools", "%d ferramentas")
        put("Not reachable", "Inacessível"); put("Through Ember", "Pelo Ember")
        // "Home Wi-Fi" and the lowercase "home Wi-Fi" further down are two keys, because keys
        // compare case-sensitively. Both map to "Wi-Fi de casa".
        put("Home Wi-Fi", "Wi-Fi de casa"); put("Not scanned yet", "Ainda não verificado")
        // "Home" maps to "Início", and so does "Start" later on. Two English keys can share one
        // value, but one key can hold only one value.
        put("Home", "Início")

        put("Tools", "Ferramentas")
        put("Setup", "Configuração")
        put("Nothing running", "Nada em execução")
        put("%s live", "%s ativo")
        put("Manage", "Gerenciar")

        put("The PC, workstation or rented GPU your AI tools run on. At home, Ember Media finds it on your Wi-Fi by itself.", "O PC, a workstation ou a GPU alugada onde suas ferramentas de IA rodam. Em casa, o Ember Media encontra sozinho no seu Wi-Fi.")
        put("Find my machine", "Encontrar minha máquina"); put("Find its tools", "Encontrar as ferramentas")
        put("Found: %s", "Encontrado: %s")
        put("Ember Media looks for ComfyUI, Forge, Fish Speech, Whisper and the rest.", "O Ember Media procura ComfyUI, Forge, Fish Speech, Whisper e outros.")

        put("Check again", "Verificar de novo")
        put("Make your first image", "Crie sua primeira imagem")
        put("Pick one of your ComfyUI workflows, write a prompt and go.", "Escolha um dos seus workflows do ComfyUI, escreva um prompt e pronto.")
        put("Needs ComfyUI running on your machine.", "Precisa do ComfyUI rodando na sua máquina.")
        put("Make a video", "Crie um vídeo")
        put("Your video workflows (Wan, LTX, Hunyuan…) show up under Gen Video.", "Seus workflows de vídeo (Wan, LTX, Hunyuan…) aparecem em Gerar vídeo.")

        put("Starting a second ComfyUI on %s…", "Iniciando um segundo ComfyUI em %s…")
        put("It takes a minute or two to load.", "Leva um ou dois minutos para carregar.")
        // %s comes before %d in both texts, so the string argument goes first and the integer
        // second. "PC" and 64 give "PC tem 64 GB de memória".
        put("%s has %d GB of memory", "%s tem %d GB de memória")
        put("That's enough to run two ComfyUIs side by side, so two jobs are made at the same time. Start a second one?", "Dá para rodar dois ComfyUI lado a lado e fazer dois trabalhos ao mesmo tempo. Iniciar um segundo?")
        put("Start a second ComfyUI", "Iniciar um segundo ComfyUI")
        put("The second ComfyUI is running on port %d.", "O segundo ComfyUI está rodando na porta %d.")
        put("Not now", "Agora não")

        put("On your Wi-Fi", "No seu Wi-Fi")
        put("port %d", "porta %d")
        put("Everything on your Wi-Fi is added already.", "Tudo no seu Wi-Fi já foi adicionado.")
        put("Nothing found on this Wi-Fi. Is the machine on, with ComfyUI running, and on the same Wi-Fi as this phone?", "Nada encontrado neste Wi-Fi. A máquina está ligada, com o ComfyUI rodando e no mesmo Wi-Fi deste celular?")
        put("Add the PC, workstation or rented GPU your AI tools run on.", "Adicione o PC, a workstation ou a GPU alugada onde suas ferramentas de IA rodam.")
        put("Looking on your Wi-Fi…", "Procurando no seu Wi-Fi…")
        put("Find machines on my Wi-Fi", "Encontrar máquinas no meu Wi-Fi")
        put("Remove %s?", "Remover %s?")
        put("Remove", "Remover")
        put("away from home", "fora de casa")
        put("home Wi-Fi", "Wi-Fi de casa")
        put("Refresh", "Atualizar")
        put("Edit", "Editar")
        // There are three %s placeholders, in the same order in both texts. "3", "16" and "13"
        // give "Memória: 3 de 16 GB em uso, 13 GB livres". The Portuguese adds a colon after the
        // first word.
        put("Memory %s of %s GB used, %s GB free", "Memória: %s de %s GB em uso, %s GB livres")
        put("VRAM %s of %s GB used", "VRAM: %s de %s GB em uso")
        put("GPU shares this memory", "A GPU compartilha esta memória")
        // %d%% is an integer followed by a doubled percent sign, and both texts keep the doubling.
        // Under java.util.Formatter rules %% prints one percent sign, so 40 gives "GPU 40%
        // ocupada".
        put("GPU %d%% busy", "GPU %d%% ocupada")
        put("Starting ComfyUI on %d… it takes a minute or two.", "Iniciando o ComfyUI em %d… leva um ou dois minutos.")
        put("ComfyUI found", "ComfyUI encontrado")
        // The number in this text is literal in both the key and the value. It is not a
        // placeholder and receives no argument.
        put("It's installed but not running. Start it on 8188?", "Está instalado, mas não está rodando. Iniciar na 8188?")
        put("Start ComfyUI", "Iniciar ComfyUI")

        put("ComfyUI is running on %d.", "O ComfyUI está rodando em %d.")
        put("No AI media apps running on %s.", "Nenhum app de mídia com IA rodando em %s.")
        put("Edit machine", "Editar máquina")

        put("My PC", "Meu PC")
        put("For a PC with Ember Desktop, or a server with the Ember CLI. At home it connects over your Wi-Fi; away, through Ember.", "Para um PC com Ember Desktop ou um servidor com Ember CLI. Em casa conecta pelo seu Wi-Fi; fora, pelo Ember.")
        put("Ember account email", "E-mail da conta Ember")
        put("Password", "Senha")
        put("Signing in…", "Entrando…")
        put("Sign in", "Entrar")
        put("Signed in. Tap Connect.", "Conectado à conta. Toque em Conectar.")
        put("Or type its Ember code", "Ou digite o código Ember")
        // Proper names inside these texts are copied unchanged into the values. Only the
        // surrounding words are translated.
        put("Tailscale needs to be on, on both this phone and the machine.", "O Tailscale precisa estar ativado neste celular e na máquina.")
        put("Tailscale name or address", "Nome ou endereço do Tailscale")
        put("Type the Ember code from Ember Desktop, or sign in with your Ember account.", "Digite o código Ember do Ember Desktop ou entre com sua conta Ember.")
        put("Give the machine a name and an address.", "Dê um nome e um endereço à máquina.")
        put("Connect", "Conectar")
        put("Couldn't reach %s.", "Não foi possível acessar %s.")
        put("Connect to your home Wi-Fi to find the machines on it.", "Conecte-se ao Wi-Fi de casa para encontrar as máquinas nele.")
        put("PC with Ember Desktop", "PC com Ember Desktop")
        put("AI machine at %s", "Máquina de IA em %s")
        put("Couldn't reach %s. Is it on, with Ember open?", "Não foi possível acessar %s. Está ligado, com o Ember aberto?")
        put("%s isn't online. Open Ember on it.", "%s não está online. Abra o Ember nele.")
        // The possessive "%s's" becomes "de %s", which moves the placeholder after the noun. Since
        // it is the only placeholder, its argument still lands correctly.
        put("%s's Ember is too old for Ember Media. Update it.", "O Ember de %s é antigo demais para o Ember Media. Atualize-o.")
        // The string and the integer stay in order while the words around them change. "M" and 7
        // give "M recusou (7)."
        put("%s said no (%d).", "%s recusou (%d).")
        put("That machine has no SSH details.", "Essa máquina não tem dados de SSH.")
        put("Nothing on port %d", "Nada na porta %d")
        put("Folders open on machines linked through Ember.", "As pastas abrem em máquinas vinculadas pelo Ember.")
        put("Couldn't sign in.", "Não foi possível entrar.")
        put("This account has no PC linked yet. Sign in to the same account in Ember Desktop on your PC.", "Esta conta ainda não tem PC vinculado. Entre na mesma conta no Ember Desktop do seu PC.")
        // "It said %d: %s" and "It said %d" are both present, one with an extra string detail. In
        // each, the integer comes first.
        put("It said %d: %s", "Respondeu %d: %s")
        put("It said %d", "Respondeu %d")
        put("Nothing found on %s. Is it on, and are the tools running?", "Nada encontrado em %s. Está ligado e com as ferramentas rodando?")

        put("ComfyUI didn't take the job.", "O ComfyUI não aceitou o trabalho.")
        put("Cancelled", "Cancelado")
        put("ComfyUI hasn't made anything yet, or this ComfyUI can't list its files.", "O ComfyUI ainda não criou nada, ou este ComfyUI não consegue listar os arquivos.")
        put("Ember Media needs SSH to this machine to start ComfyUI there.", "O Ember Media precisa de SSH para esta máquina para iniciar o ComfyUI nela.")
        put("Couldn't find how ComfyUI is started on this machine.", "Não foi possível descobrir como o ComfyUI é iniciado nesta máquina.")
        put("No free port for another ComfyUI.", "Nenhuma porta livre para outro ComfyUI.")
        // Two %d placeholders appear in the same order in key and value. The first argument fills
        // the first number and the second fills the second, even when both are given the same
        // value.
        put("The second ComfyUI hasn't come up on port %d yet. Its log is /tmp/comfy%d.log on the machine.", "O segundo ComfyUI ainda não subiu na porta %d. O log dele está em /tmp/comfy%d.log na máquina.")
        put("Something went wrong in ComfyUI.", "Algo deu errado no ComfyUI.")
        put("Stopped.", "Parado.")
        put("Lost touch with ComfyUI. It may still finish there.", "A conexão com o ComfyUI caiu. Ele ainda pode terminar por lá.")
        put("Couldn't fetch what it made.", "Não foi possível buscar o que ele criou.")
        put("%s finished", "%s concluído")
        // The singular "1 result ready" carries a literal 1 rather than a placeholder, so it takes
        // no argument. "%d results ready" takes one.
        put("1 result ready", "1 resultado pronto"); put("%d results ready", "%d resultados prontos")
        put("It didn't work.", "Não funcionou.")
        put("It finished, but made nothing to keep. Does the workflow end in a Save or Preview node?", "Terminou, mas não criou nada para guardar. O workflow termina em um nó Save ou Preview?")
        put("Finished jobs", "Trabalhos concluídos")

        put("Update Ember on that machine to open its folders.", "Atualize o Ember nessa máquina para abrir as pastas dela.")
        put("Update Ember on that machine to delete files from here.", "Atualize o Ember nessa máquina para excluir arquivos daqui.")
        put("ComfyUI doesn't have %s.", "O ComfyUI não tem %s.")
        put("ComfyUI doesn't have the picture %s.", "O ComfyUI não tem a imagem %s.")
        put("The latest generations on %s, newest first", "As últimas gerações em %s, mais recentes primeiro")
        put("this machine", "esta máquina")
        put("Add one under Machines.", "Adicione uma em Máquinas.")
        put("Looking…", "Procurando…")
        put("Couldn't reach ComfyUI", "Não foi possível acessar o ComfyUI")
        put("Try again", "Tentar de novo")

        put("Nothing yet", "Nada ainda")
        put("Generations on this machine show here once ComfyUI has made them.", "As gerações desta máquina aparecem aqui assim que o ComfyUI as criar.")
        // The parentheses are part of the key, so the text looked up must include them to match.
        put("(no prompt)", "(sem prompt)")
        put("Failed", "Falhou")
        put("%d pictures", "%d imagens")
        put("Opening…", "Abrindo…")
        put("just now", "agora mesmo")
        // Portuguese puts "há" before the count, but the single %d still takes the same integer. 5
        // gives "há 5 min", and the hour and day entries below work the same way.
        put("%d min ago", "há %d min")
        put("%d h ago", "há %d h")
        put("%d days ago", "há %d dias")

        put("Add your GPU machine first", "Primeiro adicione sua máquina com GPU")
        put("Ember Media runs on your own hardware: a PC, a workstation, or a rented GPU.", "O Ember Media roda no seu próprio hardware: um PC, uma workstation ou uma GPU alugada.")
        put("Looking at %s…", "Verificando %s…")
        put("Finding the tools it runs.", "Procurando as ferramentas que ele roda.")
        put("No ComfyUI on %s", "Nenhum ComfyUI em %s")
        put("Can't reach %s", "Não dá para acessar %s")
        put("ComfyUI isn't running there. Start it, then try again.", "O ComfyUI não está rodando lá. Inicie-o e tente de novo.")
        put("Is it on, and connected?", "Está ligado e conectado?")

        put("Reading your workflows…", "Lendo seus workflows…")
        put("From ComfyUI on %s.", "Do ComfyUI em %s.")
        put("Couldn't read ComfyUI", "Não foi possível ler o ComfyUI")
        put("No image workflows yet", "Nenhum workflow de imagem ainda")
        put("No video workflows yet", "Nenhum workflow de vídeo ainda")
        put("Save an image workflow in ComfyUI on %s and it shows up here.", "Salve um workflow de imagem no ComfyUI em %s e ele aparece aqui.")
        put("Save a video workflow in ComfyUI on %s and it shows up here.", "Salve um workflow de vídeo no ComfyUI em %s e ele aparece aqui.")

        put("Model", "Modelo")
        put("Choose a model", "Escolha um modelo")
        // Several technical words, such as "Workflow", "Prompt" and "Seed", map to themselves.
        // Each is still an entry with a value.
        put("Workflow", "Workflow")
        put("Prompt", "Prompt")
        put("Width", "Largura")
        put("Height", "Altura")
        put("Length (frames)", "Duração (quadros)")
        put("Steps", "Passos")
        put("Guidance", "Orientação")
        put("Seed", "Seed")
        put("New seed each time", "Nova seed a cada vez")
        // The ▾ and ▸ prefixes are part of the keys, so the two forms of the same label are
        // separate entries with separate values.
        put("▾ More settings", "▾ Mais opções")
        put("▸ More settings", "▸ Mais opções")
        put("Negative prompt", "Prompt negativo")
        put("Generate image", "Gerar imagem")
        put("Generate video", "Gerar vídeo")
        put("%s · not on this computer", "%s · não está neste computador")
        put("Describe what you want", "Descreva o que você quer")

        put("Sending the picture to %s…", "Enviando a imagem para %s…")
        put("Picture to start from", "Imagem de partida"); put("Change picture", "Trocar imagem")
        put("Choose a picture", "Escolha uma imagem")

        put("Waiting", "Aguardando")
        // This is a step counter with two %d placeholders, current then total. 2 and 20 give
        // "Passo 2 de 20".
        put("Step %d of %d", "Passo %d de %d")

        put("Running", "Em execução")
        put("Done", "Pronto")
        put("%d results", "%d resultados")
        put("Didn't work", "Não funcionou")
        put("Your image shows up here", "Sua imagem aparece aqui")
        put("Your video shows up here", "Seu vídeo aparece aqui")
        put("Making it…", "Criando…")
        put("Waiting for its turn…", "Aguardando a vez…")
        put("What you make shows here while it's being made.", "O que você cria aparece aqui enquanto é feito.")
        put("Making now", "Criando agora")
        // The middle dot, with a space on each side, belongs to both the key and the value.
        put("Waiting · %d in line", "Aguardando · %d na fila")

        put("Clear finished", "Limpar concluídos")
        put("Latest", "Recentes")
        put("Downloads wouldn't take it.", "Downloads não aceitou.")
        // The › separator between folder names appears unchanged in the Portuguese value.
        put("Saved in Downloads › Ember Media.", "Salvo em Downloads › Ember Media.")
        put("Couldn't save it.", "Não foi possível salvar.")

        put("This phone", "Este celular"); put("Images", "Imagens")
        put("Nothing here yet", "Nada aqui ainda")
        put("Everything you make is kept here, with the prompt and settings it came from.", "Tudo o que você cria fica guardado aqui, com o prompt e as configurações usadas.")

        put("Start", "Início"); put("Up", "Acima")
        put("Nothing here.", "Nada aqui.")
        put("No ComfyUI found on this machine.", "Nenhum ComfyUI encontrado nesta máquina.")
        put("Reading what ComfyUI has made.", "Lendo o que o ComfyUI criou.")
        put("Couldn't read %s", "Não foi possível ler %s")
        // This key ends with " · ", a middle dot followed by a space, and its value ends the same
        // way. Without that trailing space the key would be a different string, and this entry
        // would not match it.
        put("%d files from ComfyUI on %s, newest first · ", "%d arquivos do ComfyUI em %s, mais recentes primeiro · ")
        put("Video", "Vídeo"); put("Loading…", "Carregando…")
        put("ComfyUI on %s", "ComfyUI em %s")
        put("Make again", "Criar de novo")
        put("Delete this?", "Excluir isto?")
        put("Deleted. It's in the Trash on %s.", "Excluído. Está na Lixeira de %s.")

        put("Quick image", "Imagem rápida")
        put("This isn't a ComfyUI workflow.", "Isto não é um workflow do ComfyUI.")

        // The game entries start here: board, card, dice, guessing and tile-game texts follow in
        // one run to the end of the map.
        put("Chess", "Xadrez")
        put("Against any of your AI agents", "Contra qualquer um dos seus agentes de IA")
        put("Poker", "Pôquer")
        put("Bluff Dice", "Dados do blefe")
        put("20 Questions", "20 perguntas")
        put("Texas Hold'em for chips: play your AI agents, or watch them bluff each other", "Texas Hold'em com fichas: jogue contra seus agentes de IA ou veja eles blefarem entre si")
        put("Bid and bluff with hidden dice: play your AI agents, or watch them play each other", "Aposte e blefe com dados escondidos: jogue contra seus agentes de IA ou veja eles jogarem entre si")
        put("Guess what an AI is thinking of, or watch two AIs play", "Adivinhe no que uma IA está pensando, ou veja duas IAs jogarem")
        put("The crossword tile game, against any of your AI agents", "O jogo de peças de palavras cruzadas, contra qualquer um dos seus agentes de IA")
        put("Delete this game?", "Excluir esta partida?")
        put("Ember Games · Chess", "Ember Games · Xadrez")
        put("New game", "Nova partida")
        put("No games yet. Tap New game to play one of your agents.", "Nenhuma partida ainda. Toque em Nova partida para jogar contra um dos seus agentes.")
        put("You", "Você"); put("Black", "Pretas"); put("White", "Brancas")
        put("Draws %d", "Empates %d"); put("Scoreboard", "Placar")
        put("no one yet", "ninguém ainda"); put("Pick an agent", "Escolha um agente")
        put("Your move", "Sua vez"); put("%s to move", "Vez de %s")
        // In Portuguese, "vs" becomes "x" and both %s stay in order. "A" and "B" give "A x B".
        put("Against %s", "Contra %s"); put("%s vs %s", "%s x %s")
        put("%d moves", "%d lances"); put("Share the game", "Compartilhar a partida")
        put("Share the replay", "Compartilhar o replay")
        put("Share as PGN", "Compartilhar como PGN"); put("First move", "Primeira jogada")
        put("Previous move", "Jogada anterior"); put("Next move", "Próxima jogada")
        put("Last move", "Última jogada"); put("Promote to", "Promover a")
        put("Pick who you're playing against.", "Escolha contra quem você vai jogar.")
        put("Paused.", "Pausado."); put("%s is thinking…", "%s está pensando…")
        // "Your move." with a period and "Your move" without one are distinct keys, mapping to
        // "Sua vez." and "Sua vez" respectively.
        put("Check. Your move.", "Xeque. Sua vez."); put("Your move.", "Sua vez.")
        put("Check.", "Xeque."); put("%s's move.", "Vez de %s."); put("Resume", "Retomar")
        put("Pause", "Pausar"); put("Tried an illegal move (%d)", "Tentou um lance ilegal (%d)")
        put("Draw by the fifty-move rule", "Empate pela regra dos cinquenta lances")
        put("Draw: neither side can checkmate", "Empate: nenhum lado pode dar xeque-mate")
        // Each game outcome is a complete sentence key. The winning side is part of the text
        // rather than filled by a placeholder.
        put("Checkmate. Black wins", "Xeque-mate. As pretas vencem")
        put("Checkmate. White wins", "Xeque-mate. As brancas vencem")
        put("Stalemate. A draw", "Afogamento. Empate")
        put("Link a computer in Ember first: Ember Games uses the computers Ember is linked to.", "Primeiro vincule um computador no Ember: o Ember Games usa os computadores vinculados ao Ember.")
        put("couldn't reach it", "não foi possível acessar")
        // The name comes first, then the count. "A" and 3 give "A não fez um lance legal após 3
        // tentativas."
        put("%s didn't give a legal move after %d tries.", "%s não fez um lance legal após %d tentativas.")
        put("Play against", "Jogar contra")
        put("Looking for your agents…", "Procurando seus agentes…")
        put("Search Cursor models", "Buscar modelos do Cursor"); put("Models", "Modelos")
        put("Speeds", "Velocidades"); put("Standard", "Padrão")
        put("%s didn't give a valid play after %d tries.", "%s não fez uma jogada válida após %d tentativas.")
        put("You won", "Você venceu"); put("%s won", "%s venceu")
        put("A draw", "Empate"); put("Your turn", "Sua vez")
        put("%s to play", "Vez de %s"); put("Player 1", "Jogador 1")
        put("Which letter is the blank?", "Qual letra é a peça em branco?")
        put("Swap which tiles?", "Quais peças trocar?"); put("Swap", "Trocar")
        put("Agent", "Agente")
        put("Getting the word list ready…", "Preparando a lista de palavras…")
        // There is one string and then two integers, kept in the same order. "A", 12 and 9 give
        // "A, 12 a 9."
        put("%s, %d to %d.", "%s, %d a %d."); put("%s's turn.", "Vez de %s.")
        put("Your turn. Pick a tile, then a square.", "Sua vez. Escolha uma peça e depois uma casa.")
        put("%s: %d points", "%s: %d pontos"); put("That doesn't work.", "Isso não vale.")
        put("%d in the bag", "%d no saco"); put("Play", "Jogar"); put("Recall", "Recolher")
        put("Shuffle", "Embaralhar"); put("Swap tiles", "Trocar peças")
        put("Pass", "Passar"); put("%s passed", "%s passou")
        // "swapped 1 tile" holds a literal 1 and takes no count argument. The next key takes %d.
        put("%s swapped 1 tile", "%s trocou 1 peça")
        put("%s swapped %d tiles", "%s trocou %d peças")
        put("Put some tiles on the board first.", "Primeiro coloque algumas peças no tabuleiro.")
        put("Two tiles on one square.", "Duas peças na mesma casa.")
        put("That square is taken.", "Essa casa está ocupada.")
        put("Tiles must go in one row or one column.", "As peças devem ficar em uma só linha ou coluna.")
        put("Tiles must be in one unbroken line.", "As peças devem formar uma linha contínua.")
        put("The first word must cover the centre star.", "A primeira palavra deve cobrir a estrela central.")
        put("The first word needs at least two letters.", "A primeira palavra precisa de pelo menos duas letras.")
        put("Your word must join the tiles already on the board.", "Sua palavra deve se ligar às peças já no tabuleiro.")
        put("A word needs at least two letters.", "Uma palavra precisa de pelo menos duas letras.")
        // The singular "isn't" key and the plural "aren't" key on the next line each take one %s.
        put("%s isn't in the word list.", "%s não está na lista de palavras.")
        put("%s aren't in the word list.", "%s não estão na lista de palavras.")
        put("the computer", "o computador")
        put("Ember isn't allowed in: link it again in Ember.", "O Ember não tem acesso: vincule-o novamente no Ember.")
        put("%s couldn't find that.", "%s não encontrou isso.")
        put("That's too big to send.", "É grande demais para enviar.")
        put("%s ran into a problem. Try again.", "%s teve um problema. Tente novamente.")
        put("Something went wrong.", "Algo deu errado.")
        put("That's too big for this phone to open.", "É grande demais para abrir neste telefone.")
        // This is another variant beside "Couldn't reach %s", "Couldn't reach %s." and the longer
        // question form. All are separate keys, so the text looked up must match one of them
        // exactly, including any trailing sentence.
        put("Couldn't reach %s. Is it on?", "Não foi possível alcançar %s. Está ligado?")
        put("No internet connection.", "Sem conexão com a internet.")
        put("Couldn't make a safe connection to %s.", "Não foi possível criar uma conexão segura com %s.")
        put("Ember isn't allowed to open that file.", "O Ember não tem permissão para abrir esse arquivo.")
        put("That file isn't there any more.", "Esse arquivo não está mais lá.")
        put("The connection to %s dropped. Try again.", "A conexão com %s caiu. Tente novamente.")
        put("%s sent an answer Ember couldn't read.", "%s enviou uma resposta que o Ember não conseguiu ler.")
        put("Prop Split", "Separar itens")
        put("Pick a picture that holds several separate items, like a character sheet. Each one is saved as its own PNG.", "Escolha uma imagem com vários itens separados, como uma folha de personagens. Cada um é salvo como um PNG próprio.")
        put("Finding the items…", "Procurando os itens…")
        put("%d found", "%d encontrados")
        // There are two %d placeholders, found then expected. 4 and 6 give "4 encontrados, 6
        // esperados".
        put("%d found, %d expected", "%d encontrados, %d esperados")
        put("The expected count is only a hint: nothing is cut through a solid shape.", "A contagem esperada é só uma dica: nada é cortado através de uma forma sólida.")
        put("Nothing found in this picture.", "Nada encontrado nesta imagem.")
        put("Expected images", "Imagens esperadas"); put("Optional", "Opcional")
        put("Padding (px)", "Margem (px)")
        put("Loose-parts gap (%)", "Distância de partes soltas (%)")
        put("Re-detect", "Detectar de novo"); put("Save all", "Salvar tudo")
        put("Share all", "Compartilhar tudo"); put("Saving…", "Salvando…")
        // The %d count moves to the start of the Portuguese sentence and is still the only
        // placeholder. The › separator is kept as in the key.
        put("Saved %d pictures in Pictures › Ember Media.", "%d imagens salvas em Imagens › Ember Media.")
        put("Couldn't read that picture.", "Não foi possível ler essa imagem.")
        put("Original resolution", "Resolução original")
        put("Transparency preserved", "Transparência preservada")
        put("Separate PNG files", "Arquivos PNG separados")
        put("Processed on your phone", "Processado no seu celular")
        put("Play a friend", "Jogar com um amigo")
        put("Your friend's Ember email", "E-mail do Ember do seu amigo"); put("Invite", "Convidar")
        put("%s invited you to chess", "%s convidou você para uma partida de xadrez")
        put("Waiting for %s to join", "Aguardando %s entrar"); put("Declined", "Recusado")
        put("Accept", "Aceitar"); put("Decline", "Recusar"); put("Resign", "Desistir")
        put("Resign this game?", "Desistir desta partida?")
        put("Sign in to your Ember account in Ember to play with a friend.", "Entre na sua conta Ember no Ember para jogar com um amigo.")
        put("Ember's server didn't answer.", "O servidor do Ember não respondeu.")
        put("That game can't be played with a friend yet.", "Esse jogo ainda não pode ser jogado com um amigo.")
        put("That isn't an email address.", "Isso não é um endereço de e-mail.")
        put("Pick a friend's email, not your own.", "Escolha o e-mail de um amigo, não o seu.")
        put("Finish or delete some games first.", "Termine ou apague algumas partidas primeiro.")
        put("That game isn't there any more.", "Essa partida não existe mais.")
        put("Your friend hasn't joined yet.", "Seu amigo ainda não entrou.")
        put("This game is over.", "Esta partida terminou.")
        put("It's not your move.", "Não é a sua vez.")
        put("That move can't be sent.", "Esse lance não pode ser enviado.")
        put("That invite isn't there any more.", "Esse convite não existe mais.")
        put("Sign in to your Ember account in Ember first.", "Entre primeiro na sua conta Ember no Ember.")
        // The resignation results are whole sentences with the sides fixed in the text. They come
        // in a White and a Black pair.
        put("White wins: Black resigned", "As brancas vencem: as pretas desistiram")
        put("Black wins: White resigned", "As pretas vencem: as brancas desistiram")
        // This is the last put. words holds the finished map only once the builder lambda returns
        // after it.
        put("An experimental AI by Ember.", "Uma IA experimental da Ember.")
    }
}
